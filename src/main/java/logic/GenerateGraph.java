/*
 * Builds Graphviz DOT text for a process's lattice of ideals (lists of Row action/actor pairs) and
 * for an automaton derived from it, writes the finished PNGs, and keeps a DOT snapshot after each
 * step so step-by-step images can be rendered later. generateGrafo links ideals that differ by
 * exactly one row and stores a snapshot per ideal in pasos, which createPhotos renders with the
 * settings stored by setValuesGraph. generateAutomaton registers states in an AutomatonTree and
 * routes every edge through insertPath, which merges labels when an origin/destination pair
 * repeats. It also fills varKnown (actors known per state) and nextVars (actions of the following
 * process). paintPaths then emits the merged edges and snapshots them into pasosAutom for
 * createPhotosAuto, which needs setValuesAutom to have run first; all these lists and maps live in
 * instance fields, so they keep growing across repeated calls on one object.
 */
package logic;

import api.GraphViz;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.Element;

public class GenerateGraph {
	
	/**
	 * First argument to startGraph for the automaton image; it fills the same slot that
	 * createPhotos fills with a dpi value.
	 */
	static final int NUM120 = 120;
	/**
	 * Same startGraph argument, used for the ideals graph.
	 */
	static final int NUM100 = 100;
	/**
	 * One DOT content snapshot per ideal, taken from gv after that ideal's lines are added;
	 * createPhotos wraps each one in a fresh graph header and footer.
	 */
	private List <String> pasos = new ArrayList <String> ();
	/**
	 * One DOT content snapshot per automaton edge, taken in paintPaths and rendered by
	 * createPhotosAuto.
	 */
	private List <String> pasosAutom = new ArrayList <String> ();
	/**
	 * Maps a state name "I<i>" to the actor names known at that state; the first loop of
	 * generateAutomaton writes it, and the later self-loop and So edges read it.
	 */
	private Map<String,List<String>> varKnown = new TreeMap <String,List<String>>() ;
	/**
	 * Maps each actor name to the action names it has in nextElements; being a TreeMap, its keys
	 * iterate in sorted order, which fixes the order of the final edges and of the nextAct label.
	 */
	private Map<String,List<String>> nextVars = new TreeMap <String,List<String>>() ;
	/**
	 * Every automaton edge; insertPath keeps at most one entry per origin/destination pair and
	 * merges further labels into it.
	 */
	private List <Path> caminos = new ArrayList<Path> ();
	/**
	 * Closes the quoted colour value and opens fontcolor, so the same hex code can follow
	 * directly.
	 */
	private String font = "\",fontcolor=\"#";
	private String in = "input";
	private String next = " -> I";
	private String nm = "name";
	/**
	 * Closes the label string and the edge attribute list.
	 */
	private String end = "  \"];";
	private String separatorKey = "file.separator";
	private String color = ",fontcolor=";
	/**
	 * The fields from here on stay null or zero until setValuesGraph or setValuesAutom runs.
	 */
	private String typeG;
	private int dpiGraphG;
	private GraphViz gvGrapG;
	private String tempRootG;
	private String orientationG;
	private String typeA;
	private int dpiGraphA;
	private GraphViz gvGrapA;
	private String tempRootA;
	private String orientationA;
	
	//Metodo para generar el grafo de ideales del proceso
    public void generateGrafo(List<List<Row>> ideales, File out, String type,RGB newColorEdge,RGB newColorNode,GraphViz gv,String orientation) {
      
        // Opens the graph before the default node and edge styles are added, so those styles apply
        // to every later line.
        gv.addln(gv.startGraph(NUM100,orientation));
        // Each RGB channel is written as two hex digits and concatenated, e.g. (255,0,64) gives "#ff0040".
        // The same value is reused for fontcolor, so text matches the outline.
        gv.addln("node [shape=circle,color=\"#"+String.format("%02x%02x%02x",newColorNode.red,newColorNode.green,newColorNode.blue)+font+String.format("%02x%02x%02x",newColorNode.red,newColorNode.green,newColorNode.blue)+"\",style=bold];"); 
        // Edge colours are encoded the same way as the node colours above.
        gv.addln("edge [color=\"#"+String.format("%02x%02x%02x",newColorEdge.red,newColorEdge.green,newColorEdge.blue)+font+String.format("%02x%02x%02x",newColorEdge.red,newColorEdge.green,newColorEdge.blue)+"\"];"); 
      
        
        // Ideal i becomes node I<i>; only the last index gets a double circle, marking it as the
        // final state.
        for (int i = 0; i < ideales.size(); i++) { 
        	if (i!=ideales.size()-1){
        		gv.addln("I" + i + " [width=.75, height=.10];");
        	}else {
        		gv.addln("I" + i + " [shape=doublecircle,width=.75, height=.10];");
        	}
            // Compares ideal i with ideals 0, 1, 2 and so on, and stops at the first one that is
            // not smaller; an edge appears only from a candidate exactly one row smaller that is a
            // subset of ideal i. Example: with I1 = {a} and I3 = {a,b}, the sizes are 1 and 2 and
            // a is contained, so diff = b and the edge I1 -> I3 is drawn.
            if (!ideales.get(i).isEmpty()){
            	List <Row> actual = new ArrayList<Row>(ideales.get(i));
            int j = 0;
            List <Row> anterior = new ArrayList<Row>(ideales.get(j));
            while (actual.size() > anterior.size()) {
            	if (anterior.size() == actual.size() - 1){
            		Row diff = null;
            		if (containList(actual,anterior)){
                		for (int z=0; z<actual.size() && diff==null; z++) {
                    		if (!containRow(anterior,actual.get(z))){
                    			diff = actual.get(z);
                    		}
                    	}
                		// The label is "(?action,actor)" when the differing row's action element
                		// is an input node and "(!action,actor)" for any other node name; both
                		// parts come from the elements' name attributes.
                		if (diff.getAction().getNodeName().equals(in)){
                			gv.addln("I" + j+ next + i + "[label=\" (?"+ diff.getAction().getAttributeNode(nm).getValue()+ "," + diff.getActor().getAttributeNode(nm).getValue() + ")" + end);
                		}else {
                			gv.addln("I" + j+ next + i + "[label=\" (!"+ diff.getAction().getAttributeNode(nm).getValue()+ "," + diff.getActor().getAttributeNode(nm).getValue() + ")" + end);
                		}
                	}
            	}
            	j++;
            	anterior.clear();
	       		anterior.addAll(ideales.get(j));
            }
            }
            // The snapshot is taken for every ideal, empty ones included, so pasos has one entry
            // per ideal.
            pasos.add(gv.getDotContent());   
          }
        gv.addln(gv.endGraph());
        // The finished graph goes to graph1.png inside out, rendered in the requested type.
        gv.writeGraphToFile(gv.getGraph(gv.getDotSource(), type), out+System.getProperty(separatorKey)+"graph1.png");   

      }
    
    //Metodo para generar las imagenes desde la generacion del grafo de alcansabilidad
    public void createPhotos (){    	
    	// Image i is written to GraphGeneration/<i>.png under tempRootG; gvGrapG is used only for
    	// its startGraph header, and each image is built in its own GraphViz instance.
    	for (int i=0; i < pasos.size(); i++) {
    		GraphViz image = new GraphViz();
    		image.addln(gvGrapG.startGraph(dpiGraphG,orientationG));
    		image.addln(pasos.get(i));
    		image.addln(image.endGraph());
    		image.writeGraphToFile(image.getGraph(image.getDotSource(), typeG), tempRootG+System.getProperty(separatorKey)+"GraphGeneration"+System.getProperty(separatorKey)+i+".png");   
    	}
    }
    
    //Metodo donde se genera el automata a partir de las acciones y actores que apliquen segun las propiedades al no para ese estado
    public AutomatonTree generateAutomaton(List<List<Row>> ideales, List<Row> inputs, List<Row> outputs, RGB newColorEdge, RGB newColorNode, GraphViz gv, File out, String orientation, List <Row> nextElements) throws IOException{
    	
        gv.addln(gv.startGraph(NUM120,orientation));
        // The tree receives nextElements; every node is added to it before any edge that leaves
        // that node, because insertPath looks up the origin by name.
        AutomatonTree arbol = new AutomatonTree (nextElements);
        List <Integer> prop5 = new ArrayList<Integer>();
        List <Integer> prop6 = new ArrayList<Integer>();
        // The dashed gray colour marks the auxiliary edges added after the lattice edges.
        String colorDashed = "gray15";
        gv.addln("node [shape=circle,color=\"#"+String.format("%02x%02x%02x",newColorNode.red,newColorNode.green,newColorNode.blue)+font+String.format("%02x%02x%02x",newColorNode.red,newColorNode.green,newColorNode.blue)+"\",style=bold];"); 
        gv.addln("edge [color=\"#"+String.format("%02x%02x%02x",newColorEdge.red,newColorEdge.green,newColorEdge.blue)+font+String.format("%02x%02x%02x",newColorEdge.red,newColorEdge.green,newColorEdge.blue)+"\"];");
        
        // Ideal 0 becomes the initial state So, and every other ideal becomes I<i>.
        for (int i = 0; i < ideales.size(); i++) { 
        	if (i==0){
        		gv.addln("So"  + " [width=.75, height=.10];");
        		Node n = new Node ("So");
        		arbol.addNode(n);
        	}else {
	        	gv.addln("I" + i + " [width=.75, height=.10];");
	    		Node n = new Node ("I" + i);
	    		arbol.addNode(n);
        	}
            if (!ideales.get(i).isEmpty()){
            	List <Row> actual = new ArrayList<Row>(ideales.get(i));
                int j = 0;
                List <Row> anterior = new ArrayList<Row>(ideales.get(j));
                while (actual.size() > anterior.size()) {
                	if (anterior.size() == actual.size() - 1){
                		Row diff = null;
                		if (containList(actual,anterior)){
                    		for (int z=0; z<actual.size() && diff==null; z++) {
                        		if (!containRow(anterior,actual.get(z))){
                        			diff = actual.get(z);
                        		}
                        	}
                    		// Uses the same one-row-difference rule as generateGrafo, with the
                    		// edge running from So when j is 0 and from I<j> otherwise; the input
                    		// and output branches differ only in the '?' or '!' prefix. varKnown
                    		// for I<i> gains the differing row's actor, plus every actor already
                    		// known at I<j> when the predecessor is not So. Example: if I1 knows
                    		// [A] and the edge I1 -> I3 carries actor B, then I3 knows [B, A].
                    		if (diff.getAction().getNodeName().equals(in)){
                    			if (j==0){
                	    			insertPath("I" + i,"So",diff.getActor().getAttributeNode(nm).getValue(),"?"+ diff.getAction().getAttributeNode(nm).getValue(),arbol,"label=\"");
                	    			List <String> prevVar = new ArrayList <String>();
                	    			if (varKnown.containsKey("I" + i)){
                	    				prevVar = varKnown.get("I" + i);
                	    			}
                	    			if (!prevVar.contains(diff.getActor().getAttributeNode(nm).getValue())){
                	    				prevVar.add(diff.getActor().getAttributeNode(nm).getValue());
                	    				varKnown.put("I" + i, prevVar);
                	    			}
                	    		}else {
                	    			insertPath("I" + i,"I" + j,diff.getActor().getAttributeNode(nm).getValue(),"?"+ diff.getAction().getAttributeNode(nm).getValue(),arbol,"label=\"");
                	    			// Expects varKnown to hold I<j> already; that entry is written
                	    			// when ideal j gets its own incoming edge earlier in this
                	    			// loop.
                	    			List <String> vars = varKnown.get("I" + j);
                	    			List <String> prevVar = new ArrayList <String>();
                	    			if (varKnown.containsKey("I" + i)){
                	    				prevVar = varKnown.get("I" + i);
                	    			}
                	    			if (!prevVar.contains(diff.getActor().getAttributeNode(nm).getValue())){
                	    				prevVar.add(diff.getActor().getAttributeNode(nm).getValue());
                	    			}
                	    			for (int cont = 0; cont < vars.size(); cont++){
                	    				if (!prevVar.contains(vars.get(cont))){
                	    					prevVar.add(vars.get(cont));
                	    				}
                	    			}
                	    			varKnown.put("I" + i, prevVar);
                	    		}
                			}else {
                				if (j==0){
                					insertPath("I" + i,"So",diff.getActor().getAttributeNode(nm).getValue(),"!"+ diff.getAction().getAttributeNode(nm).getValue(),arbol,"label=\"");
                					List <String> prevVar = new ArrayList <String>();
                					if (varKnown.containsKey("I" + i)){
                						prevVar=varKnown.get("I" + i);
                					}
                					if(!prevVar.contains(diff.getActor().getAttributeNode(nm).getValue())){
                						prevVar.add(diff.getActor().getAttributeNode(nm).getValue());
                						varKnown.put("I" + i, prevVar);
                					}	
                				}else {
                					insertPath("I" + i,"I" + j,diff.getActor().getAttributeNode(nm).getValue(),"!"+ diff.getAction().getAttributeNode(nm).getValue(),arbol,"label=\"");
                					List <String> vars = varKnown.get("I" + j);
                					List <String> prevVar = new ArrayList <String>();
                					if (varKnown.containsKey("I" + i)){
                						prevVar=varKnown.get("I" + i);
                					}
                					if(!prevVar.contains(diff.getActor().getAttributeNode(nm).getValue())){
                						prevVar.add(diff.getActor().getAttributeNode(nm).getValue());
                					}
                					for (int cont = 0; cont < vars.size(); cont++){
                						if (!prevVar.contains(vars.get(cont))){
                							prevVar.add(vars.get(cont));
                						}
                					}
                					varKnown.put("I" + i, prevVar);
                				}
                	    	}
                		}
                	}
                	j++;
                	anterior.clear();
	       			anterior.addAll(ideales.get(j));
	       		}
             }
          }
          //desde el So me quedo en Act (aun no se ejecuta el proceso)
          insertPath("So","So","cu","Act",arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
            
          //auto conexiones, donde se recorre
          for (int i = 1; i < ideales.size(); i++){
              Set<Row> conjunto = new HashSet<Row>(ideales.get(i));
              if (!haveAnyOutput(conjunto,outputs)&&!containElements(conjunto,inputs)){
                	prop5.add(i);
                	insertPath("I" + i,"I" + i,"cu","O",arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
            	}	
            	if (containElements(conjunto,inputs)&&haveAnyOutput(conjunto,outputs)){
            		if (i!=ideales.size()-1){
                  	// The final ideal is left out of prop6 but still gets its "I" loop below.
                  	prop6.add(i);
            		}
            		insertPath("I" + i,"I" + i,"cu","I",arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
            	}
            	if (containElements(conjunto,inputs)&&!haveAnyOutput(conjunto,outputs)){
            		insertPath("I" + i,"I" + i,"cu","Act",arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
            	}
          }
          //estado final en el que se ejecutan las ultimas acciones antes de la terminacion
          gv.addln("Sf" + " [shape=doublecircle,style=dashed,width=.55, height=.10, color="+ colorDashed+color+colorDashed+"];");
          Node ne = new Node ("Sf");
  		  arbol.addNode(ne);
          
          //ver que viene del siguiente estado
          for (int i = 0; i < nextElements.size(); i++){
        	  List <String> values = new ArrayList <String>();
        	  if (nextVars.containsKey(nextElements.get(i).getActor().getAttributeNode(nm).getValue())){
        	  	values = nextVars.get(nextElements.get(i).getActor().getAttributeNode(nm).getValue());
        	  }
        	  values.add(nextElements.get(i).getAction().getAttributeNode(nm).getValue());
        	  nextVars.put(nextElements.get(i).getActor().getAttributeNode(nm).getValue(),values);
          }
          String nextAct = "";
          //conexion de Sf con el ultimo Ic
          Iterator<String> it= nextVars.keySet().iterator();
          while (it.hasNext()){
        	  Object key = it.next();
        	  String actVars= "";
        	  if (!it.hasNext()){
        		  nextAct = nextAct + key;
        	  } else {
        		  nextAct= nextAct + key + ",";
            }
        	  for (int aux = 0; aux < nextVars.get(key).size(); aux++){
        		  if (aux == nextVars.get(key).size()-1){
        			  actVars=actVars + "!" + nextVars.get(key).get(aux);
        		  }else{
        		  actVars= actVars + "!" + nextVars.get(key).get(aux) + ",";
        	  }
        	 }
        	 	// The doubled backslash in the Java literal reaches DOT as an escaped backslash,
        	 	// so the label reads "O \ {…}".
        	 	insertPath("Sf","I" + (ideales.size()-1),key.toString(),"O \\\\ {" + actVars + "}" ,arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
        	    insertPath("So","I" + (ideales.size()-1),key.toString(),"Oo,{" + actVars + "}" ,arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
          }
          //si recibi vacio de los procesos siguientes
          if (nextVars.isEmpty()){
        	  insertPath("Sf","I" + (ideales.size()-1),"cu","O",arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
          }  	 
          // nextAct stays the initial "" literal only when nextVars had no keys, because any key
          // reassigns it through concatenation; that decides between "nu" and "{B,C, nu}" as the
          // actor on the last ideal's loop.
          if (nextAct == ""){
        	  insertPath("I" + (ideales.size()-1),"I" + (ideales.size()-1),"nu","O",arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
          }else {
        	  insertPath("I" + (ideales.size()-1),"I" + (ideales.size()-1),"{" + nextAct + ", nu}","O",arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
          }
          // For each intermediate ideal, collects into diferentes the rows added by every ideal
          // exactly one row larger that contains it. Rows whose actor is already known at I<i> are
          // grouped per actor in knownElems; all other rows go into notKnownElems. Both use "?"
          // for input actions and "!" for output actions.
          for (int i = 1; i < ideales.size()-1; i++){
        	  
        	  //encuentro las diferencias contra las columnas
              List <Row> diferentes = new ArrayList<Row>();
              List <Row> anterior = new ArrayList<Row>(ideales.get(i));
              //recorre le resto de los ideales para comparar las diferencias
              for (int j = 1; j < ideales.size(); j++){
            	  List <Row> siguiente = new ArrayList<Row>(ideales.get(j));
            	  if ((ideales.get(j).size() == ideales.get(i).size()+1)&&(containList(siguiente,anterior))){
          			for (int z = 0; z < ideales.get(j).size(); z++) {
              			if (!containRow(ideales.get(i),ideales.get(j).get(z))){
	              			diferentes.add(ideales.get(j).get(z));
	              		}
	              	}
              	  }
               }
              Map<String,String> knownElems = new TreeMap <String,String>();
              String notKnownElems = "";
              List <String> used = new ArrayList <String>();
              // vars comes from the entries written in the first loop and is read again below for
              // the extra Act edges.
              List <String> vars = varKnown.get("I" + i);
             	for (int z = 0; z < diferentes.size(); z++){
             		String knownElem = "";
             		if (vars.contains(diferentes.get(z).getActor().getAttributeNode(nm).getValue())){
                 		if (diferentes.get(z).getAction().getNodeName().equals(in)){
                 			// knownElem is reset for each row, so it holds one item; several items
                 			// for one actor are joined through knownElems instead.
                 			if (knownElem != ""){
                 				knownElem = knownElem + ",?" + diferentes.get(z).getAction().getAttributeNode(nm).getValue();
                 			}else{
                 				knownElem = "?" + diferentes.get(z).getAction().getAttributeNode(nm).getValue();
                 			}
                 		}else if (diferentes.get(z).getAction().getNodeName().equals("output")){
                 			if (knownElem != ""){
                 				knownElem = knownElem + ",!" + diferentes.get(z).getAction().getAttributeNode(nm).getValue();
                 			}else {
                 				knownElem = "!" + diferentes.get(z).getAction().getAttributeNode(nm).getValue();
                 			}
                 		}
                 		if (!knownElems.containsKey(diferentes.get(z).getActor().getAttributeNode(nm).getValue())){
                 			knownElems.put(diferentes.get(z).getActor().getAttributeNode(nm).getValue(),knownElem);
                 		}else {
                 			String previous = knownElems.get(diferentes.get(z).getActor().getAttributeNode(nm).getValue());
                 			knownElems.put(diferentes.get(z).getActor().getAttributeNode(nm).getValue(),previous + "," + knownElem);
                 		}
                 		used.add(diferentes.get(z).getActor().getAttributeNode(nm).getValue());
                 	}else {
                 		if (diferentes.get(z).getAction().getNodeName().equals(in)){
                     		if (notKnownElems != ""){
                     			notKnownElems =notKnownElems +",?"+ diferentes.get(z).getAction().getAttributeNode(nm).getValue();
                     		}else {
                     			notKnownElems = "?" + diferentes.get(z).getAction().getAttributeNode(nm).getValue();
                     		}
                     	}else if (diferentes.get(z).getAction().getNodeName().equals("output")){
                     		if (notKnownElems != ""){
                     			notKnownElems = notKnownElems + ",!" + diferentes.get(z).getAction().getAttributeNode(nm).getValue();
                     		}else{
                     			notKnownElems = "!" + diferentes.get(z).getAction().getAttributeNode(nm).getValue();
                     		}
                     	}
                 	}
               	}
             	// Each known actor adds an edge from I<i> to So labelled "Act \ {…}", and all of
             	// them merge into one path. Without known elements, a single edge is labelled with
             	// every known actor, built as "{A", then "{A,B", then closed to "{A,B}".
             	if (knownElems.size() != 0){
                  Iterator<String> ke=  knownElems.keySet().iterator();
            	  while (ke.hasNext()){
            		Object key = ke.next();
          			insertPath("So","I" + i,key.toString(),"Act \\\\ {" + knownElems.get(key) + "}" ,arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
           		  }
           	  }else {
           		  String variab = "";
         		  List <String> lvar = varKnown.get("I" + i);
         		  for (int aux = 0; aux < lvar.size(); aux++){
         			  if (variab != ""){
         				  variab= variab + "," + lvar.get(aux);
         			  }else{
         				  variab= "{" + variab + lvar.get(aux);
        			  }
         		  }
         		  variab= variab + "}" ;
         		  insertPath("So","I" + i,variab,"Act" ,arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
           	  }    
             // Known actors that contributed no difference row still reach So with a plain Act.
             if ((used.size() != 0)&&(vars.size() != 0)){
          	   for (int z = 0; z < vars.size(); z++){
          		   if (!used.contains(vars.get(z))){
          			 insertPath("So","I" + i,vars.get(z),"Act" ,arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
          		   }
          	   }
             }
           	  // The self-loop on I<i> excludes the actions of unknown actors from Act when there
           	  // are any, and is plain Act otherwise.
           	  if (notKnownElems != ""){
           	    	insertPath("I" + i,"I" + i,"nu","Act \\\\ {"+notKnownElems+"}",arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
           	  }else{
             		  String variab = "";
           		  List <String> lvar = varKnown.get("I" + i);
           		  for (int aux = 0; aux < lvar.size(); aux++){
           			  variab= variab + lvar.get(aux);
           		  }
           		  insertPath("I" + i,"I" + i,"nu","Act" ,arbol,"color="+ colorDashed+color+colorDashed+",style=dashed, label=\"");
           	  }        		
	          }
          // Edges are written only now, after all merging, so each DOT edge line carries its final
          // combined label.
          paintPaths(gv);
          
          gv.addln(gv.endGraph());
          // The automaton is always rendered as png to automaton1.png under out, whatever type the
          // ideals graph used.
          gv.writeGraphToFile(gv.getGraph(gv.getDotSource(), "png"), out+System.getProperty(separatorKey)+"automaton1.png");
          
          return arbol;
      }
    
    //Se pintan todos los paths necesarios para generar la imagen final del automata
    private void paintPaths (GraphViz gv){

          // Each path becomes "origin -> destiny [style content"];", and because style ends with
          // label=\" the content becomes the label text; the snapshot after each edge lets the
          // step images add one edge at a time.
          for (int i = 0; i < caminos.size(); i++){
          	Path p= caminos.get(i);
          	String content = p.getContent();
            gv.addln(p.getOrigin() +" -> "+ p.getDestiny() + "[" + p.getStyle() + content + "  \"];");
            pasosAutom.add(gv.getDotContent());
          }
          
      }
    
    //Se insertan los nuevos caminos al arbol y al arreglo de caminos
    private void insertPath(String destiny, String origin, String actor, String action, AutomatonTree arbol, String style){
    	
    	// Note the argument order: destiny comes first, but the edge runs from origin to destiny
    	// and belongs to the origin node. A new pair creates a Path stored both in caminos and in
    	// that node; a repeated pair gets the actor and action merged in, and the style of the
    	// later call is ignored.
    	Node n= arbol.searchNode(origin);
    	if (!existPath (destiny,origin)){
    		Path p = new Path(destiny,origin,actor,action,style);
    		caminos.add(p);
    		n.addPath(p);
    	}else {
    		Path p = addPath(destiny,origin,actor,action);
    		updatePaths(p,n);
    	}
    }
    
    //Se actualiza en todos los caminos los cambios necesarios para los predecesores
    private void updatePaths(Path p, Node n){
    	
    	// Copies the merged actor and action onto every stored path with the same endpoints, then
    	// hands the merged path to the node.
    	for (int i = 0; i < caminos.size(); i++){
    		if (caminos.get(i).getOrigin().equals(p.getOrigin())&&caminos.get(i).getDestiny().equals(p.getDestiny())){
    			caminos.get(i).setAction(p.getAction());
    			caminos.get(i).setActor(p.getActor());
    		}
    	}
    	n.updatePath(p);
    }
    
    //Se agrega el actor y la accion a un camino existente del automata
    private Path addPath(String destiny, String origin, String actor, String action){

    	// Returns the first path with matching endpoints after extending it; insertPath calls this
    	// only after existPath reports a match.
    	for (int i = 0; i < caminos.size(); i++){
    		if (caminos.get(i).getOrigin().equals(origin)&&caminos.get(i).getDestiny().equals(destiny)){
    			caminos.get(i).addPath(actor,action);
    			return caminos.get(i);
    		}
    	}
		return null;
    }
    
    //Se verifica si el camino se encuentra en la lista de caminos
    private boolean existPath (String destiny, String origin){
    	
    	// Linear search on the origin and destination names, the same key used by addPath and
    	// updatePaths.
    	for (int i = 0; i < caminos.size(); i++){
    		if (caminos.get(i).getOrigin().equals(origin)&&caminos.get(i).getDestiny().equals(destiny)){
    			return true;
    		}
    	}
		return false;
    }
    
    //Verifica si el conjunto tiene salidas para un automata
    private boolean haveAnyOutput (Set<Row> conjunto,List <Row> outputs){
    	
    	// Returns true as soon as one output row's action and actor both equal those of some row
    	// in the set; an empty outputs list gives false.
    	List <Row> aux = new ArrayList<Row> (conjunto);
    	for (int i=0; i<outputs.size(); i++) {
    		for (int j=0; j<conjunto.size(); j++){
    			Element ant = outputs.get(i).getAction();
    			Element actor = outputs.get(i).getActor();
    			Row act = aux.get(j);
    			if ((ant.equals(act.getAction()))&&(actor.equals(act.getActor()))){
    				return true;
    	    	}
    		}
    	}
    	return false;
    	
    }
    
    //Metodo para generar las imagenes desde la generacion del automata
    public void createPhotosAuto (){    	
    	// Works like createPhotos but uses the automaton settings and writes to
    	// AutomatonGeneration/<i>.png.
    	for (int i=0; i < pasosAutom.size(); i++) {
    		GraphViz image = new GraphViz();
    		image.addln(gvGrapA.startGraph(dpiGraphA,orientationA));
    		image.addln(pasosAutom.get(i));
    		image.addln(image.endGraph());
    		image.writeGraphToFile(image.getGraph(image.getDotSource(), typeA), tempRootA+System.getProperty(separatorKey)+"AutomatonGeneration"+System.getProperty(separatorKey)+i+".png");   
    	}
    }	
    
    //Verifica si la fila se encuentra en la lista de filas
    private boolean containRow (List <Row> lista, Row row){
    	
    	// Matches on action and actor together and scans the whole list; an empty list gives
    	// false.
    	boolean contain = false;
    	for (int j=0; j<lista.size(); j++) {
			Row act = lista.get(j);
			if ((row.getAction().equals(act.getAction()))&&(row.getActor().equals(act.getActor()))){
				contain = true;
			}
    	}
    	if (!contain){
    		return false;
    	}    	
		return true;
    }
    
    //Verifica si todas las filas de anterior estan en actual
    private boolean containList (List <Row> actual, List <Row> anterior){
    	
    	// True when every row of anterior has a match in actual, and true for an empty anterior.
    	// Duplicates are not counted, which is why callers also compare sizes.
    	for (int i=0; i<anterior.size(); i++) {
    		boolean contain = false;
    		for (int j=0; j<actual.size(); j++){
    			Row ant = anterior.get(i);
    			Row act = actual.get(j);
    			if ((ant.getAction().equals(act.getAction()))&&(ant.getActor().equals(act.getActor()))){
    				contain = true;
    			}    	  	
    		}
    		if (!contain){
    			return false;
    		}
    	}
		return true;
    }
    
    //Verifica que todos los elementos de una lista se encuentre en el conjunto de Actions recibido por parametro
    private boolean containElements (Set<Row> conjunto, List <Row> actions){
    	
    	// True only when every row of actions is matched in the set by action and actor; an empty
    	// actions list gives true.
    	List <Row> aux = new ArrayList<Row> (conjunto);
    	for (int i=0; i<actions.size(); i++) {
    		boolean contain = false;
    		for (int j=0; j<conjunto.size(); j++){
    			Element ant = actions.get(i).getAction();
    			Element actor = actions.get(i).getActor();
    			Row act = aux.get(j);
    			if ((ant.equals(act.getAction()))&&(actor.equals(act.getActor()))){
    				contain = true;
    	    	}
    		}
    		if (!contain){
    			return false;
    		}
    	}
		return true;
    }
    
    //Se asignan los valores de cada uno de los parametros necesarios
    public void setValuesGraph(String type, int dpiGraph, GraphViz gvGrap, String tempRoot, String orientation) {
    	// Must run before createPhotos, which reads these fields.
    	typeG=type;
    	dpiGraphG=dpiGraph;
    	gvGrapG=gvGrap;
    	tempRootG=tempRoot;
    	orientationG=orientation;
    }
    
  //Se asignan los valores de cada uno de los parametros necesarios
    public void setValuesAutom(String type, int dpiGraph, GraphViz gvGrap, String tempRoot, String orientation) {
    	// Must run before createPhotosAuto, which reads these fields.
    	typeA=type;
    	dpiGraphA=dpiGraph;
    	gvGrapA=gvGrap;
    	tempRootA=tempRoot;
    	orientationA=orientation;
    }
}
