/*
 * Turns a text capture of FTP traffic into numbered request and reply actions and hands them to
 * Converter to write an XMI file; it also offers a separate path that reads one line at a time. In
 * the file path, translate makes a fresh instance whose getAction reads every line of the file.
 * filterList takes the sender from lines holding " > " and passes every other line to
 * analyzePackageOff, which appends one numbered Action for the first request keyword or reply code
 * it finds. The result is split into inputs and outputs by type and given to
 * Converter.startWritting. In the line path, readPackage calls analyzePackage, which keeps its own
 * counters (the names ending in O or o) and files each Action into inputG or outputG, and
 * restartFlags resets those; the two paths share no counters or lists, and the file path numbers a
 * first occurrence 1 where the line path numbers it 2.
 */
package translator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logic.Action;
import logic.Converter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase para trasladar el contenido del fichero de captura .cap a un fichero XMI.
 */
public class TranslatorFTP {

    //Instanciamos el LOGGER
    private final static Logger LOGGER = LoggerFactory.getLogger(TranslatorFTP.class.getName());

    /**
     * Compared with equals against the language argument in translate; only an exact match picks
     * the English error message, and any other value, including another spelling of English, picks
     * the Spanish one.
     */
    private String initialLanguage = "English (default)";

    //Listas para las entradas y las salidas de todos los paquetes
    private List<Action> inputG = new ArrayList<>();
    /**
     * Receives the replies found by readPackage, as inputG receives the requests; both start
     * empty, are replaced by new empty lists in restartFlags, and are handed out and taken in
     * directly by the getters and setters.
     */
    private List<Action> outputG = new ArrayList<>();

    //Variables para control del número de repeticiones de todos los paquetes a analizar
    private int alloO =  1 ;
    /**
     * This set of counters, starting with alloO above, is read and changed only by analyzePackage
     * and reset by restartFlags; each holds the last number given to its command, so 1 means none
     * given yet, because analyzePackage increments before it numbers.
     */
    private int aborO =  1 ;
    private int acctO =  1 ;
    private int appeO =  1 ;
    private int authO =  1 ;
    private int cdupO =  1 ;
    private int cwdO  =  1 ;
    private int deleO =  1 ;
    private int eprtO =  1 ;
    private int epsvO =  1 ;
    private int featO =  1 ;
    private int helpO =  1 ;
    private int langO =  1 ;
    private int listO =  1 ;
    private int mdtmO =  1 ;
    private int mkdO  =  1 ;
    private int mlsdO =  1 ;
    private int modeO =  1 ;
    private int nlstO =  1 ;
    private int noopO =  1 ;
    private int optsO =  1 ;
    private int passO =  1 ;
    private int pasvO =  1 ;
    private int pbszO =  1 ;
    private int portO =  1 ;
    private int protO =  1 ;
    private int pwdO  =  1 ;
    private int quitO =  1 ;
    private int reinO =  1 ;
    private int restO =  1 ;
    private int retrO =  1 ;
    private int rmdO  =  1 ;
    private int rnfrO =  1 ;
    private int rntoO =  1 ;
    private int siteO =  1 ;
    private int sizeO =  1 ;
    private int smntO =  1 ;
    private int statO =  1 ;
    private int storO =  1 ;
    private int stouO =  1 ;
    private int struO =  1 ;
    private int systO =  1 ;
    private int typeO =  1 ;
    private int userO =  1 ;
    /**
     * Reply-code counters of the line path follow the same rule: each starts at 1 and is
     * incremented by analyzePackage before it becomes the number of the matching !code Action.
     */
    private int s110o = 1;
    private int s120o = 1;
    private int s125o = 1;
    private int s150o = 1;
    private int s200o = 1;
    private int s202o = 1;
    private int s211o = 1;
    private int s212o = 1;
    private int s213o = 1;
    private int s214o = 1;
    private int s215o = 1;
    private int s220o = 1;
    private int s221o = 1;
    private int s225o = 1;
    private int s226o = 1;
    private int s227o = 1;
    private int s229o = 1;
    private int s230o = 1;
    private int s234o = 1;
    private int s250o = 1;
    private int s257o = 1;
    private int s331o = 1;
    private int s332o = 1;
    private int s350o = 1;
    private int s421o = 1;
    private int s425o = 1;
    private int s426o = 1;
    private int s431o = 1;
    private int s450o = 1;
    private int s451o = 1;
    private int s452o = 1;
    private int s500o = 1;
    private int s501o = 1;
    private int s502o = 1;
    private int s503o = 1;
    private int s504o = 1;
    private int s510o = 1;
    private int s530o = 1;
    private int s532o = 1;
    private int s550o = 1;
    private int s551o = 1;
    private int s552o = 1;
    private int s553o = 1;

    //Lista para guardar cada Action encontrada
    private List<Action> actions = new ArrayList<>();

    //Variables para controlar el número de repeticiones de cada Action encontrado
    private int allo =  1 ;
    /**
     * Counters of the file path, starting with allo above, read and changed only by
     * analyzePackageOff and never reset by restartFlags; each holds the number the next occurrence
     * of its command will get, so after two CWD lines cwd is 3.
     */
    private int abor =  1 ;
    private int acct =  1 ;
    private int appe =  1 ;
    private int auth =  1 ;
    private int cdup =  1 ;
    private int cwd  =  1 ;
    private int dele =  1 ;
    private int eprt =  1 ;
    private int epsv =  1 ;
    private int feat =  1 ;
    private int help =  1 ;
    private int lang =  1 ;
    private int list =  1 ;
    private int mdtm =  1 ;
    private int mkd  =  1 ;
    private int mlsd =  1 ;
    private int mode =  1 ;
    private int nlst =  1 ;
    private int noop =  1 ;
    private int opts =  1 ;
    private int pass =  1 ;
    private int pasv =  1 ;
    private int pbsz =  1 ;
    private int port =  1 ;
    private int prot =  1 ;
    private int pwd  =  1 ;
    private int quit =  1 ;
    private int rein =  1 ;
    private int rest =  1 ;
    private int retr =  1 ;
    private int rmd  =  1 ;
    private int rnfr =  1 ;
    private int rnto =  1 ;
    private int site =  1 ;
    private int size =  1 ;
    private int smnt =  1 ;
    private int stat =  1 ;
    private int stor =  1 ;
    private int stou =  1 ;
    private int stru =  1 ;
    private int syst =  1 ;
    private int type =  1 ;
    private int user =  1 ;
    /**
     * Reply-code counters of the file path, kept the same way: the current value is stored in the
     * Action and only then incremented.
     */
    private int s110 = 1;
    private int s120 = 1;
    private int s125 = 1;
    private int s150 = 1;
    private int s200 = 1;
    private int s202 = 1;
    private int s211 = 1;
    private int s212 = 1;
    private int s213 = 1;
    private int s214 = 1;
    private int s215 = 1;
    private int s220 = 1;
    private int s221 = 1;
    private int s225 = 1;
    private int s226 = 1;
    private int s227 = 1;
    private int s229 = 1;
    private int s230 = 1;
    private int s234 = 1;
    private int s250 = 1;
    private int s257 = 1;
    private int s331 = 1;
    private int s332 = 1;
    private int s350 = 1;
    private int s421 = 1;
    private int s425 = 1;
    private int s426 = 1;
    private int s431 = 1;
    private int s450 = 1;
    private int s451 = 1;
    private int s452 = 1;
    private int s500 = 1;
    private int s501 = 1;
    private int s502 = 1;
    private int s503 = 1;
    private int s504 = 1;
    private int s510 = 1;
    private int s530 = 1;
    private int s532 = 1;
    private int s550 = 1;
    private int s551 = 1;
    private int s552 = 1;
    private int s553 = 1;

    /**
     * Método implementado para traducir a xmi el contenido de un fichero .cap.
     * @param f Fichero de captura leído.
     * @param xmlRoot Ruta donde se encuentra el fichero xmi.
     * @param language Idioma en que se muestran los mensajes de error.
     */
    public void translate(File f, String xmlRoot, String language) {

        //Leemos el fichero y obtenemos la lista con las peticiones y respuestas FTP realizadas
        // Read by a new translator, so the actions and their numbering are this file's alone.
        List<Action> acts = new TranslatorFTP().getAction(f);
        
        //Si hay alguna acción encontrada en el fichero pasamos a su filtrado
        if(!acts.isEmpty()) {
        	//Separación de las acciones en listas ordenadas de inputs y outputs
            List<Action> inputs= new ArrayList<>();
            // Both lists are new for each call and refer to the same Action objects held in acts,
            // so Converter receives every action twice, once in the full list and once in its
            // input or output list.
            List<Action> outputs = new ArrayList<>();
            // Walks acts from first to last, so inputs and outputs keep the order in which the
            // lines appeared in the capture file.
            clasifyAction(acts, inputs, outputs);

            //Generación del contenido XML a partir de las acciones
            Converter writter = new Converter();
            // A false result from startWritting only leads to a log entry; translate still returns
            // normally and its caller is not told that nothing was written.
            if(!writter.startWritting(xmlRoot, acts, inputs, outputs)){
                // language is read only on this failure branch, so a null language throws a
                // NullPointerException here and nowhere else in translate.
                if (language.equals(initialLanguage)){
                    LOGGER.error("ERROR: " + "XML of capture is not been generated." );
                } else {
                    // Reached for any language value that is not exactly the initialLanguage text.
                    LOGGER.error("ERROR: " + "XML de la captura no ha sido generado.");
                }
            }
        }
    }

    /**
     * Método para obtener todas las acciones de conexión, intercambio de mensajes y desconexión FTP.
     * @param f Fichero de captura leído.
     * @return Devuelve una lista con todos los paquetes FTP TCP leídos.
     */
    private List<Action> getAction(File f){
        // Every line of the file is held in memory before any parsing, so filterList can walk them
        // by index.
        ArrayList<String> lineas = new ArrayList<String>();

        //Abrimos el fichero con un buffered reader
        try(BufferedReader bufferRead= new BufferedReader(new FileReader(f))){

            //Leemos todas las líneas, una a una
            while(bufferRead.ready()){
                // The loop runs while ready reports input that can be read without blocking; each
                // line is kept as read, without trimming.
                String aux = bufferRead.readLine();
                lineas.add(aux);
            }
        } catch(IOException e){
            // Failures go to standard output rather than LOGGER, and the lines collected so far
            // are still parsed; when the file cannot be opened at all, lineas stays empty, no
            // action is found and translate writes nothing.
            System.out.printf("Problema de E/S en el fichero indicado\n");
        }

        // Parsing starts only after reading ends, so a failure part way through still yields the
        // actions of the lines read before it.
        return filterList(lineas);
    }

    /**
     * Método encargado de filtrar la lista de líneas obtenida a partir de un fichero.
     * @param lineas Lista de todas las líneas obtenidas en el fichero.
     * @return Devuelve una lista con las acciones realmente implementadas.
     */
    private List<Action> filterList(ArrayList<String> lineas){
    	// Starts as null, so any command or reply seen before the first header with a sender is
    	// recorded with a null actor; afterwards it keeps the last sender until another header
    	// replaces it.
    	String actor = null;
        // Guardamos todos los paquetes FTP
        for(int i = 0; i < lineas.size(); i++){
            // Each line is either a header, used only to update actor, or a content line searched
            // for a keyword; a header is never searched, so a keyword on it is not counted. For a
            // header such as "IP server.ftp > client.4021: Flags", firstPart is "IP server.ftp",
            // the last dot lies after the last space, and actor becomes "server", dropping the
            // text after the last dot.
            String line = lineas.get(i);
            
            // Buscamos la cabecera con " > ": la misma línea que "proto: TCP" en tcpdump 4.1 y
            // anteriores, la siguiente en los posteriores.
            if (line.contains(" > ")) {
            	//Buscamos " > ".
            	int place = line.indexOf(" > ");
            	//Obtendremos desde el inicio de la línea hasta el " > ".
            	String firstPart = line.substring(0, place);
            	
            	//Miraremos el valor después del último " ". Una línea del volcado con " > " y sin
            	//dirección delante no cambia el actor.
                if (firstPart.lastIndexOf(".") > firstPart.lastIndexOf(" ")) actor = firstPart.substring(firstPart.lastIndexOf(" ")+1 , firstPart.lastIndexOf("."));
            } else {
            	// Content lines are passed with the sender of the most recent header;
            	// analyzePackageOff adds at most one Action per line, so a content line holding
            	// two keywords still counts once.
            	analyzePackageOff(line, actor);
            }
        } //for
        
        // Returns the field itself; translate gives each file a new translator.
        return actions;

    }

    /**
     * Método para evaluar si ese paquete se corresponde a una acción implementada como input o output
     * para incorporarla como tal.
     *
     * @param line Línea seleccionada para su evaluación.
     * @param actor Origen del paquete al que pertenece la línea.
     */
    private void analyzePackageOff(String line, String actor) {
        // Branches are tried in the order written and the first keyword found wins: every request
        // keyword comes before every reply code, so a line holding both "..USER" and "..331"
        // yields only ?USER. Each keyword must follow two dots and is matched as a case-sensitive
        // substring.
        if (line.contains("..ALLO")){
            // The current count is stored first and incremented afterwards, so the first ALLO
            // found in a file is numbered 1 and the second 2. translate reads each file with a
            // new translator, so these counters and the actions list start anew for each file.
            actions.add(new Action("?ALLO", "input", allo, actor));
            allo++;
        } else if (line.contains("..ABOR")){
            // Every other branch keeps the store-then-increment rule with its own counter;
            // requests are named with a leading ? and given the type input, which clasifyAction
            // later uses to pick the list.
            actions.add(new Action("?ABOR", "input", abor, actor));
            abor++;
        } else if (line.contains("..ACCT")){
        	actions.add(new Action("?ACCT", "input", acct, actor));
            acct++;
        } else if (line.contains("..APPE")){
            actions.add(new Action("?APPE", "input", appe, actor));
            appe++;
        } else if (line.contains("..AUTH")){
            actions.add(new Action("?AUTH", "input", auth, actor));
            auth++;
        } else if (line.contains("..CDUP")){
            actions.add(new Action("?CDUP", "input", cdup, actor));
            cdup++;
        } else if (line.contains("..CWD")){
            actions.add(new Action("?CWD", "input", cwd, actor));
            cwd++;
        } else if (line.contains("..DELE")){
            actions.add(new Action("?DELE", "input", dele, actor));
            dele++;
        } else if (line.contains("..EPRT")){
            actions.add(new Action("?EPRT", "input", eprt, actor));
            eprt++;
        } else if (line.contains("..EPSV")){
            actions.add(new Action("?EPSV", "input", epsv, actor));
            epsv++;
        } else if (line.contains("..FEAT")){
            actions.add(new Action("?FEAT", "input", feat, actor));
            feat++;
        } else if (line.contains("..HELP")){
            actions.add(new Action("?HELP", "input", help, actor));
            help++;
        } else if (line.contains("..LANG")){
            actions.add(new Action("?LANG", "input", lang, actor));
            lang++;
        } else if (line.contains("..LIST")){
            actions.add(new Action("?LIST", "input", list, actor));
            list++;
        } else if (line.contains("..MDTM")){
            actions.add(new Action("?MDTM", "input", mdtm, actor));
            mdtm++;
        } else if (line.contains("..MKD")){
            actions.add(new Action("?MKD", "input", mkd, actor));
            mkd++;
        } else if (line.contains("..MLSD")){
            actions.add(new Action("?MLSD", "input", mlsd, actor));
            mlsd++;
        } else if (line.contains("..MODE")){
            actions.add(new Action("?MODE", "input", mode, actor));
            mode++;
        } else if (line.contains("..NLST")){
            actions.add(new Action("?NLST", "input", nlst, actor));
            nlst++;
        } else if (line.contains("..NOOP")){
            actions.add(new Action("?NOOP", "input", noop, actor));
            noop++;
        } else if (line.contains("..OPTS")){
            actions.add(new Action("?OPTS", "input", opts, actor));
            opts++;
        } else if (line.contains("..PASS")){
            // Four characters after the dots must all match, so "..PASS" and "..PASV" never match
            // the same text; the same holds for PORT and PROT, and for STOR, STOU and STRU.
            actions.add(new Action("?PASS", "input", pass, actor));
            pass++;
        } else if (line.contains("..PASV")){
            actions.add(new Action("?PASV", "input", pasv, actor));
            pasv++;
        } else if (line.contains("..PBSZ")){
            actions.add(new Action("?PBSZ", "input", pbsz, actor));
            pbsz++;
        } else if (line.contains("..PORT")){
            actions.add(new Action("?PORT", "input", port, actor));
            port++;
        } else if (line.contains("..PROT")){
            actions.add(new Action("?PROT", "input", prot, actor));
            prot++;
        } else if (line.contains("..PWD")){
            actions.add(new Action("?PWD", "input", pwd, actor));
            pwd++;
        } else if (line.contains("..QUIT")){
            actions.add(new Action("?QUIT", "input", quit, actor));
            quit++;
        } else if (line.contains("..REIN")){
            actions.add(new Action("?REIN", "input", rein, actor));
            rein++;
        } else if (line.contains("..REST")){
            actions.add(new Action("?REST", "input", rest, actor));
            rest++;
        } else if (line.contains("..RETR")){
            actions.add(new Action("?RETR", "input", retr, actor));
            retr++;
        } else if (line.contains("..RMD")){
            actions.add(new Action("?RMD", "input", rmd, actor));
            rmd++;
        } else if (line.contains("..RNFR")){
            actions.add(new Action("?RNFR", "input", rnfr, actor));
            rnfr++;
        } else if (line.contains("..RNTO")){
            actions.add(new Action("?RNTO", "input", rnto, actor));
            rnto++;
        } else if (line.contains("..SITE")){
            actions.add(new Action("?SITE", "input", site, actor));
            site++;
        } else if (line.contains("..SIZE")){
            actions.add(new Action("?SIZE", "input", size, actor));
            size++;
        } else if (line.contains("..SMNT")){
            actions.add(new Action("?SMNT", "input", smnt, actor));
            smnt++;
        } else if (line.contains("..STAT")){
            actions.add(new Action("?STAT", "input", stat, actor));
            stat++;
        } else if (line.contains("..STOR")){
            actions.add(new Action("?STOR", "input", stor, actor));
            stor++;
        } else if (line.contains("..STOU")){
            actions.add(new Action("?STOU", "input", stou, actor));
            stou++;
        } else if (line.contains("..STRU")){
            actions.add(new Action("?STRU", "input", stru, actor));
            stru++;
        } else if (line.contains("..SYST")){
            actions.add(new Action("?SYST", "input", syst, actor));
            syst++;
        } else if (line.contains("..TYPE")){
            actions.add(new Action("?TYPE", "input", type, actor));
            type++;
        } else if (line.contains("..USER")){
            actions.add(new Action("?USER", "input", user, actor));
            user++;
        } else if (line.contains("..120")){
            // Reply codes are reached only when no request keyword matched; they are named with a
            // leading ! and given the type output.
            actions.add(new Action("!120", "output", s120, actor));
            s120++;
        } else if (line.contains("..125")){
            actions.add(new Action("!125", "output", s125, actor));
            s125++;
        } else if (line.contains("..150")){
            actions.add(new Action("!150", "output", s150, actor));
            s150++;
        } else if (line.contains("..110")){
            // Codes are tried in the order listed, not numeric order, which matters only when a
            // line holds two codes: then the earlier one here wins, for example 150 over 110.
            actions.add(new Action("!110", "output", s110, actor));
            s110++;
        } else if (line.contains("..220")){
            // Codes also match as substrings, so two dots followed by 2201 would be counted as
            // 220.
            actions.add(new Action("!220", "output", s220, actor));
            s220++;
        } else if (line.contains("..230")){
            actions.add(new Action("!230", "output", s230, actor));
            s230++;
        } else if (line.contains("..202")){
            actions.add(new Action("!202", "output", s202, actor));
            s202++;
        } else if (line.contains("..250")){
            actions.add(new Action("!250", "output", s250, actor));
            s250++;
        } else if (line.contains("..200")){
            actions.add(new Action("!200", "output", s200, actor));
            s200++;
        } else if (line.contains("..221")){
            actions.add(new Action("!221", "output", s221, actor));
            s221++;
        } else if (line.contains("..227")){
            actions.add(new Action("!227", "output", s227, actor));
            s227++;
        } else if (line.contains("..226")){
            actions.add(new Action("!226", "output", s226, actor));
            s226++;
        } else if (line.contains("..225")){
            actions.add(new Action("!225", "output", s225, actor));
            s225++;
        } else if (line.contains("..229")){
            actions.add(new Action("!229", "output", s229, actor));
            s229++;
        } else if (line.contains("..215")){
            actions.add(new Action("!215", "output", s215, actor));
            s215++;
        } else if (line.contains("..211")){
            actions.add(new Action("!211", "output", s211, actor));
            s211++;
        } else if (line.contains("..212")){
            actions.add(new Action("!212", "output", s212, actor));
            s212++;
        } else if (line.contains("..213")){
            actions.add(new Action("!213", "output", s213, actor));
            s213++;
        } else if (line.contains("..214")){
            actions.add(new Action("!214", "output", s214, actor));
            s214++;
        } else if (line.contains("..234")){
            actions.add(new Action("!234", "output", s234, actor));
            s234++;
        } else if (line.contains("..257")){
            actions.add(new Action("!257", "output", s257, actor));
            s257++;
        } else if (line.contains("..331")){
            actions.add(new Action("!331", "output", s331, actor));
            s331++;
        } else if (line.contains("..332")){
            actions.add(new Action("!332", "output", s332, actor));
            s332++;
        } else if (line.contains("..350")){
            actions.add(new Action("!350", "output", s350, actor));
            s350++;
        } else if (line.contains("..421")){
            actions.add(new Action("!421", "output", s421, actor));
            s421++;
        } else if (line.contains("..425")){
            actions.add(new Action("!425", "output", s425, actor));
            s425++;
        } else if (line.contains("..426")){
            actions.add(new Action("!426", "output", s426, actor));
            s426++;
        } else if (line.contains("..451")){
            // Each code keeps its own counter whatever its place in the chain, so the number given
            // to a code depends only on how many earlier lines carried that code.
            actions.add(new Action("!451", "output", s451, actor));
            s451++;
        } else if (line.contains("..450")){
            actions.add(new Action("!450", "output", s450, actor));
            s450++;
        } else if (line.contains("..452")){
            actions.add(new Action("!452", "output", s452, actor));
            s452++;
        } else if (line.contains("..431")){
            actions.add(new Action("!431", "output", s431, actor));
            s431++;
        } else if (line.contains("..500")){
            actions.add(new Action("!500", "output", s500, actor));
            s500++;
        } else if (line.contains("..501")){
            actions.add(new Action("!501", "output", s501, actor));
            s501++;
        } else if (line.contains("..530")){
            actions.add(new Action("!530", "output", s530, actor));
            s530++;
        } else if (line.contains("..503")){
            actions.add(new Action("!503", "output", s503, actor));
            s503++;
        } else if (line.contains("..502")){
            actions.add(new Action("!502", "output", s502, actor));
            s502++;
        } else if (line.contains("..550")){
            actions.add(new Action("!550", "output", s550, actor));
            s550++;
        } else if (line.contains("..504")){
            actions.add(new Action("!504", "output", s504, actor));
            s504++;
        } else if (line.contains("..551")){
            actions.add(new Action("!551", "output", s551, actor));
            s551++;
        } else if (line.contains("..552")){
            actions.add(new Action("!552", "output", s552, actor));
            s552++;
        } else if (line.contains("..532")){
            actions.add(new Action("!532", "output", s532, actor));
            s532++;
        } else if (line.contains("..553")){
            actions.add(new Action("!553", "output", s553, actor));
            s553++;
        } else if (line.contains("..510")){
            actions.add(new Action("!510", "output", s510, actor));
            s510++;
        }
    }

    /**
     * Método que dada una lista de acciones recorre cada una de ellas para clasificarlas en  inputs y outputs.
     * @param actions Lista de todas las acciones fruto de la lectura del fichero.
     * @param inputs Lista de peticiones FTP
     * @param outputs Lista de respuestas FTP
     */
    private void clasifyAction(List<Action> actions, List<Action> inputs, List<Action> outputs){

        // Adds each Action to at most one of the two lists, appending to whatever the caller's
        // lists already hold; they are not cleared first.
        for (int i = 0; i < actions.size(); i++){
            // Calls the overload below that takes a single Action; Java picks it by the argument
            // type, so this is not recursion.
            clasifyAction(actions.get(i), inputs, outputs);
        }
    }
    
    /**
     * Método para clasificar una acción FTP como input o output en la lista input o output que corresponda.
     * @param action Acción a clasificar.
     * @param inputs Lista de peticiones FTP.
     * @param outputs Lista de respuestas FTP.
     */
    private void clasifyAction(Action action, List<Action> inputs, List<Action> outputs){

        // The type string given when the Action was built decides the list; the comparison is case
        // sensitive.
        if (action.getType().equals("input")){
            inputs.add(action);
        } else if (action.getType().equals("output")){
            // Outputs go here in the order met; an Action of neither type is left out of both
            // lists without any log entry.
            outputs.add(action);
        }

    }
    
    /**
     * Resets only the line path: the counters ending in O or o go back to 1 and inputG and outputG
     * get new empty lists, so numbering of a new capture read through readPackage starts over. The
     * file-path counters and the actions list are left as they are.
     */
    public void restartFlags() {
    	// Reinicializamos las listas y los contadores de repeticiones de todos los paquetes a analizar
        inputG = new ArrayList<>();
        outputG = new ArrayList<>();

        alloO =  1 ;
        aborO =  1 ;
        acctO =  1 ;
        appeO =  1 ;
        authO =  1 ;
        cdupO =  1 ;
        cwdO  =  1 ;
        deleO =  1 ;
        eprtO =  1 ;
        epsvO =  1 ;
        featO =  1 ;
        helpO =  1 ;
        langO =  1 ;
        listO =  1 ;
        mdtmO =  1 ;
        mkdO  =  1 ;
        mlsdO =  1 ;
        modeO =  1 ;
        nlstO =  1 ;
        noopO =  1 ;
        optsO =  1 ;
        passO =  1 ;
        pasvO =  1 ;
        pbszO =  1 ;
        portO =  1 ;
        protO =  1 ;
        pwdO  =  1 ;
        quitO =  1 ;
        reinO =  1 ;
        restO =  1 ;
        retrO =  1 ;
        rmdO  =  1 ;
        rnfrO =  1 ;
        rntoO =  1 ;
        siteO =  1 ;
        sizeO =  1 ;
        smntO =  1 ;
        statO =  1 ;
        storO =  1 ;
        stouO =  1 ;
        struO =  1 ;
        systO =  1 ;
        typeO =  1 ;
        userO =  1 ;
        // Reply-code counters are reset the same way, so the next reply of any code is again
        // numbered 2 by analyzePackage.
        s110o = 1;
        s120o = 1;
        s125o = 1;
        s150o = 1;
        s200o = 1;
        s202o = 1;
        s211o = 1;
        s212o = 1;
        s213o = 1;
        s214o = 1;
        s215o = 1;
        s220o = 1;
        s221o = 1;
        s225o = 1;
        s226o = 1;
        s227o = 1;
        s229o = 1;
        s230o = 1;
        s234o = 1;
        s250o = 1;
        s257o = 1;
        s331o = 1;
        s332o = 1;
        s350o = 1;
        s421o = 1;
        s425o = 1;
        s426o = 1;
        s431o = 1;
        s450o = 1;
        s451o = 1;
        s452o = 1;
        s500o = 1;
        s501o = 1;
        s502o = 1;
        s503o = 1;
        s504o = 1;
        s510o = 1;
        s530o = 1;
        s532o = 1;
        s550o = 1;
        s551o = 1;
        s552o = 1;
        s553o = 1;
    }
    
    /**
     * Analiza una línea y, si corresponde a una acción FTP, la clasifica en inputG u outputG.
     * @param line Línea a analizar.
     * @return La acción encontrada, o null si la línea no contiene ninguna.
     */
    public Action readPackage(String line) {
    	// analyzePackage has already advanced its counter by the time x is returned, so even a
    	// caller that ignores the result shifts the numbering of later lines.
    	Action x = analyzePackage(line);
    	// A line with no known keyword, such as a header, gives null and changes neither list nor
    	// any counter.
    	if(x != null) {
    		// The returned Action is the same object placed in inputG or outputG, and its actor is
    		// null because this path keeps no sender.
    		clasifyAction(x, inputG, outputG);
    	}
    	return x;
    }
    
    /**
     * Uses the same keywords in the same order as analyzePackageOff, so both paths pick the same
     * keyword for a given line, but each branch returns at once and uses the counters ending in O
     * or o.
     */
    private Action analyzePackage(String line){
        // Si contiene el mensaje (ALLO) de la línea
        if (line.contains("..ALLO")) {
            // Incrementamos el count en 1
            alloO++;
            // The counter is incremented before use, so starting from 1 the first ALLO returned is
            // numbered 2 and the next 3; after restartFlags the numbering starts at 2 again.
            return new Action("?ALLO", "input", alloO, null);
        } else if (line.contains("..ABOR")){
            aborO++;
            return new Action("?ABOR", "input", aborO, null);
        } else if (line.contains("..ACCT")){
            acctO++;
            return new Action("?ACCT", "input", acctO, null);
        } else if (line.contains("..APPE")){
            appeO++;
            return new Action("?APPE", "input", appeO, null);
        } else if (line.contains("..AUTH")){
            authO++;
            return new Action("?AUTH", "input", authO, null);
        } else if (line.contains("..CDUP")){
            cdupO++;
            return new Action("?CDUP", "input", cdupO, null);
        } else if (line.contains("..CWD")){
            cwdO++;
            return new Action("?CWD", "input", cwdO, null);
        } else if (line.contains("..DELE")){
            deleO++;
            return new Action("?DELE", "input", deleO, null);
        } else if (line.contains("..EPRT")){
            eprtO++;
            return new Action("?EPRT", "input", eprtO, null);
        } else if (line.contains("..EPSV")){
            epsvO++;
            return new Action("?EPSV", "input", epsvO, null);
        } else if (line.contains("..FEAT")){
            featO++;
            return new Action("?FEAT", "input", featO, null);
        } else if (line.contains("..HELP")){
            helpO++;
            return new Action("?HELP", "input", helpO, null);
        } else if (line.contains("..LANG")){
            langO++;
            return new Action("?LANG", "input", langO, null);
        } else if (line.contains("..LIST")){
            listO++;
            return new Action("?LIST", "input", listO, null);
        } else if (line.contains("..MDTM")){
            mdtmO++;
            return new Action("?MDTM", "input", mdtmO, null);
        } else if (line.contains("..MKD")){
            mkdO++;
            return new Action("?MKD", "input", mkdO, null);
        } else if (line.contains("..MLSD")){
            mlsdO++;
            return new Action("?MLSD", "input", mlsdO, null);
        } else if (line.contains("..MODE")){
            modeO++;
            return new Action("?MODE", "input", modeO, null);
        } else if (line.contains("..NLST")){
            nlstO++;
            return new Action("?NLST", "input", nlstO, null);
        } else if (line.contains("..NOOP")){
            noopO++;
            return new Action("?NOOP", "input", noopO, null);
        } else if (line.contains("..OPTS")){
            optsO++;
            return new Action("?OPTS", "input", optsO, null);
        } else if (line.contains("..PASS")){
            passO++;
            return new Action("?PASS", "input", passO, null);
        } else if (line.contains("..PASV")){
            pasvO++;
            return new Action("?PASV", "input", pasvO, null);
        } else if (line.contains("..PBSZ")){
            pbszO++;
            return new Action("?PBSZ", "input", pbszO, null);
        } else if (line.contains("..PORT")){
            portO++;
            return new Action("?PORT", "input", portO, null);
        } else if (line.contains("..PROT")){
            protO++;
            return new Action("?PROT", "input", protO, null);
        } else if (line.contains("..PWD")){
            pwdO++;
            return new Action("?PWD", "input", pwdO, null);
        } else if (line.contains("..QUIT")){
            quitO++;
            return new Action("?QUIT", "input", quitO, null);
        } else if (line.contains("..REIN")){
            reinO++;
            return new Action("?REIN", "input", reinO, null);
        } else if (line.contains("..REST")){
            restO++;
            return new Action("?REST", "input", restO, null);
        } else if (line.contains("..RETR")){
            retrO++;
            return new Action("?RETR", "input", retrO, null);
        } else if (line.contains("..RMD")){
            rmdO++;
            return new Action("?RMD", "input", rmdO, null);
        } else if (line.contains("..RNFR")){
            rnfrO++;
            return new Action("?RNFR", "input", rnfrO, null);
        } else if (line.contains("..RNTO")){
            rntoO++;
            return new Action("?RNTO", "input", rntoO, null);
        } else if (line.contains("..SITE")){
            siteO++;
            return new Action("?SITE", "input", siteO, null);
        } else if (line.contains("..SIZE")){
            sizeO++;
            return new Action("?SIZE", "input", sizeO, null);
        } else if (line.contains("..SMNT")){
            smntO++;
            return new Action("?SMNT", "input", smntO, null);
        } else if (line.contains("..STAT")){
            statO++;
            return new Action("?STAT", "input", statO, null);
        } else if (line.contains("..STOR")){
            storO++;
            return new Action("?STOR", "input", storO, null);
        } else if (line.contains("..STOU")){
            stouO++;
            return new Action("?STOU", "input", stouO, null);
        } else if (line.contains("..STRU")){
            struO++;
            return new Action("?STRU", "input", struO, null);
        } else if (line.contains("..SYST")){
            systO++;
            return new Action("?SYST", "input", systO, null);
        } else if (line.contains("..TYPE")){
            typeO++;
            return new Action("?TYPE", "input", typeO, null);
        } else if (line.contains("..USER")){
            userO++;
            return new Action("?USER", "input", userO, null);
        } else if (line.contains("..120")){
            s120o++;
            return new Action("!120", "output", s120o, null);
        } else if (line.contains("..125")){
            s125o++;
            return new Action("!125", "output", s125o, null);
        } else if (line.contains("..150")){
            s150o++;
            return new Action("!150", "output", s150o, null);
        } else if (line.contains("..110")){
            s110o++;
            return new Action("!110", "output", s110o, null);
        } else if (line.contains("..220")){
            s220o++;
            return new Action("!220", "output", s220o, null);
        } else if (line.contains("..230")){
            s230o++;
            return new Action("!230", "output", s230o, null);
        } else if (line.contains("..202")){
            s202o++;
            return new Action("!202", "output", s202o, null);
        } else if (line.contains("..250")){
            s250o++;
            return new Action("!250", "output", s250o, null);
        } else if (line.contains("..200")){
            s200o++;
            return new Action("!200", "output", s200o, null);
        } else if (line.contains("..221")){
            s221o++;
            return new Action("!221", "output", s221o, null);
        } else if (line.contains("..227")){
            s227o++;
            return new Action("!227", "output", s227o, null);
        } else if (line.contains("..226")){
            s226o++;
            return new Action("!226", "output", s226o, null);
        } else if (line.contains("..225")){
            s225o++;
            return new Action("!225", "output", s225o, null);
        } else if (line.contains("..229")){
            s229o++;
            return new Action("!229", "output", s229o, null);
        } else if (line.contains("..215")){
            s215o++;
            return new Action("!215", "output", s215o, null);
        } else if (line.contains("..211")){
            s211o++;
            return new Action("!211", "output", s211o, null);
        } else if (line.contains("..212")){
            s212o++;
            return new Action("!212", "output", s212o, null);
        } else if (line.contains("..213")){
            s213o++;
            return new Action("!213", "output", s213o, null);
        } else if (line.contains("..214")){
            s214o++;
            return new Action("!214", "output", s214o, null);
        } else if (line.contains("..234")){
            s234o++;
            return new Action("!234", "output", s234o, null);
        } else if (line.contains("..257")){
            s257o++;
            return new Action("!257", "output", s257o, null);
        } else if (line.contains("..331")){
            s331o++;
            return new Action("!331", "output", s331o, null);
        } else if (line.contains("..332")){
            s332o++;
            return new Action("!332", "output", s332o, null);
        } else if (line.contains("..350")){
            s350o++;
            return new Action("!350", "output", s350o, null);
        } else if (line.contains("..421")){
            s421o++;
            return new Action("!421", "output", s421o, null);
        } else if (line.contains("..425")){
            s425o++;
            return new Action("!425", "output", s425o, null);
        } else if (line.contains("..426")){
            s426o++;
            return new Action("!426", "output", s426o, null);
        } else if (line.contains("..451")){
            s451o++;
            return new Action("!451", "output", s451o, null);
        } else if (line.contains("..450")){
            s450o++;
            return new Action("!450", "output", s450o, null);
        } else if (line.contains("..452")){
            s452o++;
            return new Action("!452", "output", s452o, null);
        } else if (line.contains("..431")){
            s431o++;
            return new Action("!431", "output", s431o, null);
        } else if (line.contains("..500")){
            s500o++;
            return new Action("!500", "output", s500o, null);
        } else if (line.contains("..501")){
            s501o++;
            return new Action("!501", "output", s501o, null);
        } else if (line.contains("..530")){
            s530o++;
            return new Action("!530", "output", s530o, null);
        } else if (line.contains("..503")){
            s503o++;
            return new Action("!503", "output", s503o, null);
        } else if (line.contains("..502")){
            s502o++;
            return new Action("!502", "output", s502o, null);
        } else if (line.contains("..550")){
            s550o++;
            return new Action("!550", "output", s550o, null);
        } else if (line.contains("..504")){
            s504o++;
            return new Action("!504", "output", s504o, null);
        } else if (line.contains("..551")){
            s551o++;
            return new Action("!551", "output", s551o, null);
        } else if (line.contains("..552")){
            s552o++;
            return new Action("!552", "output", s552o, null);
        } else if (line.contains("..532")){
            s532o++;
            return new Action("!532", "output", s532o, null);
        } else if (line.contains("..553")){
            s553o++;
            return new Action("!553", "output", s553o, null);
        } else if (line.contains("..510")){
            // 510 is the last code tried; a line that matches no branch falls to the else below
            // and returns null with all counters unchanged.
            s510o++;
            return new Action("!510", "output", s510o, null);
        } else {
        	// Si en la línea no hay ninguno de mensajes chequeados previamente, devolverá null
        	return null;
        }

    }
    
    // Getters y Setters
	public List<Action> getInputG() {
		// Returns the live list itself: readPackage keeps adding to it until restartFlags replaces
		// it with a new one.
		return inputG;
	}

	/**
	 * The given list is used as is; if it is null, the next request found by readPackage throws a
	 * NullPointerException in clasifyAction when it is added.
	 */
	public void setInputG(List<Action> inputG) {
		this.inputG = inputG;
	}

	public List<Action> getOutputG() {
		return outputG;
	}

	/**
	 * Same as setInputG but for replies; restartFlags later replaces whatever list is set here.
	 */
	public void setOutputG(List<Action> outputG) {
		this.outputG = outputG;
	}
}
