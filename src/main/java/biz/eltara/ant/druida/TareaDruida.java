/*
 * Turns every .xml file in a source directory into a .java file by running the genjava.xsl
 * stylesheet from the configuration directory with Saxon. Each output file is named after its
 * input's base name, and that base name is also passed to the stylesheet as pNombreClase. The
 * setters append a separator to each directory, and execute joins the directories directly to file
 * names, so all three must be set before execute runs. The first file that fails to transform
 * stops the run with a BuildException.
 */
package biz.eltara.ant.druida;

import com.icl.saxon.TransformerFactoryImpl;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class TareaDruida extends Task {
     private String  dirOrigen;
     private String  dirConfiguracion;
     private String  dirDestino; 
     
     public void setDirDestino(String dirDestino){
          this.dirDestino = formatDirectory(dirDestino);                
     }
    
     public void setDirOrigen(String dirOrigen){
          this.dirOrigen = formatDirectory(dirOrigen);      
     }
     
     public void execute() throws BuildException {        
          File dir = new File(dirOrigen);
          FilenameFilter filenameFilter =
                new FilenameFilter(){
                    public boolean accept(File dir, String name){
                         String extension = "";
                         // Names of three characters or fewer keep the empty extension and are
                         // rejected; the match is case-sensitive, so ".XML" is skipped.
                         if (name.length() > 3) extension = name.substring(name.length()-4);
                         if (extension.equals(".xml")){
                              return true;
                          }else{
                              return false;
                          }
                    }
                };
          String fileNames[] = dir.list(filenameFilter);          
          for(int i = 0; i < fileNames.length; i++) {
               String archivo = fileNames[i];               
               // Drops the four-character ".xml", e.g. "Cliente.xml" gives "Cliente", which
               // becomes "Cliente.java" and the stylesheet parameter.
               String nomArchivo = archivo.substring(0,archivo.length()-4);               
               try {
                    // The stylesheet is parsed again for every input file.
                    Transformer transformador = new TransformerFactoryImpl().newTransformer(new StreamSource(new File(dirConfiguracion + "genjava.xsl")));
                    transformador.setParameter("pNombreClase", nomArchivo);
                    transformador.transform(new StreamSource(new File(dirOrigen + archivo)), new StreamResult(new File(dirDestino + nomArchivo + ".java")));
                    log("---- " + nomArchivo + ": OK");
               } catch (Exception ex) {
                    log("---- " + nomArchivo + " - Error :"+ ex.getMessage());
                    // Rethrowing ends the loop, so later files are not processed, while outputs
                    // already written stay on disk.
                    throw new BuildException(ex);
               }
          }          
     }
     
     private String formatDirectory(String ruta) {
          // Trims, then appends the platform separator only if missing, e.g. " out " on Windows
          // becomes "out\", while "out\" is left unchanged.
          if (!ruta.trim().endsWith(System.getProperty("file.separator"))){
              ruta = ruta.trim() + System.getProperty("file.separator");
          }          
          return ruta.trim();
    }
    
    public static void main(String[] args) {
         TareaDruida tt = new TareaDruida();
         tt.setDirOrigen("C:\\_usuario\\convertidor\\fuentes");
         tt.setDirDestino("C:\\_usuario\\convertidor\\fuentes"); 
         tt.setDirConfiguracion("C:\\_usuario\\convertidor\\fuentes");
         tt.execute();
     }

    public void setDirConfiguracion(String dirConfiguracion) {
        this.dirConfiguracion = formatDirectory(dirConfiguracion);  
    }
    
    // Adds the given path to the system class loader by invoking its protected addURL method.
    private void adiccionarURLClassPath(String ruta) throws Exception{
         // The cast succeeds only when the system class loader is a URLClassLoader; otherwise a
         // ClassCastException is thrown.
         URLClassLoader cargadorJVM = 
             (URLClassLoader)ClassLoader.getSystemClassLoader();
         Class claseJVM = URLClassLoader.class;
         Class[] params    = new Class[] { URL.class };
         File objFile    = new File(ruta);
         Method metodo= claseJVM.getDeclaredMethod("addURL", params);
         metodo.setAccessible(true);
         URL objUrl = objFile.toURL();
         metodo.invoke(cargadorJVM, new Object[] { objUrl });
    }   
}
