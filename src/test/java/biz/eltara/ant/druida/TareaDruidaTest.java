/*
 * Tests an Ant task that turns each XML file in a source folder into a Java class in a destination
 * folder, using templates from the resources folder. The first test expects one class per XML
 * file, with one private String field per child element, and no output for other files. The second
 * expects a malformed XML file to make the task throw BuildException.
 */
package biz.eltara.ant.druida;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TareaDruidaTest {
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void generaUnaClasePorCadaXml() throws Exception {
        File origen = carpeta.newFolder("origen");
        File destino = carpeta.newFolder("destino");
        escribir(new File(origen, "Cliente.xml"), "<cliente><nombre/><ciudad/></cliente>");
        escribir(new File(origen, "Pedido.xml"), "<pedido><total/></pedido>");
        // Not an XML file, so the listing at the end must not contain a class generated from it.
        escribir(new File(origen, "notas.txt"), "no es xml");

        TareaDruida tarea = new TareaDruida();
        tarea.setProject(new Project());
        // Spaces around the path check that the task trims the source folder before using it.
        tarea.setDirOrigen(" " + origen.getPath() + " ");
        tarea.setDirConfiguracion("src/main/resources/biz/eltara/ant/druida");
        tarea.setDirDestino(destino.getPath());
        tarea.execute();

        String[] generados = destino.list();
        // File.list gives no guaranteed order, so the names are sorted before comparing.
        Arrays.sort(generados);
        assertArrayEquals(new String[] {"Cliente.java", "Pedido.java"}, generados);
        // Fields are expected in the same order as the child elements, indented four spaces, with
        // "\n" line endings.
        assertEquals("public class Cliente {\n    private String nombre;\n    private String ciudad;\n}\n",
                leer(new File(destino, "Cliente.java")));
        assertEquals("public class Pedido {\n    private String total;\n}\n",
                leer(new File(destino, "Pedido.java")));
    }

    @Test(expected = BuildException.class)
    public void fallaSiUnXmlNoSeTransforma() throws Exception {
        File origen = carpeta.newFolder("origen");
        // The unclosed <a> makes this document not well-formed.
        escribir(new File(origen, "Roto.xml"), "<roto><a></roto>");

        TareaDruida tarea = new TareaDruida();
        tarea.setProject(new Project());
        tarea.setDirOrigen(origen.getPath());
        tarea.setDirConfiguracion("src/main/resources/biz/eltara/ant/druida");
        tarea.setDirDestino(carpeta.newFolder("destino").getPath());
        tarea.execute();
    }

    /**
     * UTF-8 is set explicitly so results do not depend on the platform's default charset.
     */
    private static void escribir(File archivo, String texto) throws Exception {
        Files.write(archivo.toPath(), texto.getBytes(StandardCharsets.UTF_8));
    }

    private static String leer(File archivo) throws Exception {
        return new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
    }
}
