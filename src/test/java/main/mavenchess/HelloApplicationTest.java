/*
 * Tests HelloApplication by starting it on a real Stage inside a running JavaFX toolkit and then
 * reading or poking at the nodes it puts under the scene's root Group. Each test gets a fresh
 * stage and application from startApplication. All scene-graph work, whether building, clicking or
 * key presses, goes through onFxThread, which runs it on the FX thread and blocks the test thread
 * until it finishes. Tiles, the table and the pawn are found by node type and by Box width, in the
 * order they were added. Expected tile colours come from a checkerboard formula.
 */
package main.mavenchess;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Box;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.transform.Rotate;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Starts the real application on a real Stage and fires events at what it builds. */
class HelloApplicationTest {
    private Stage stage;
    private Scene scene;

    @BeforeAll
    static void startPlatform() {
        // The JavaFX toolkit can be started only once per JVM, so this runs in a static @BeforeAll
        // and not per test.
        Platform.startup(() -> {});
    }

    @BeforeEach
    void startApplication() throws Exception {
        // Stages must be created on the FX application thread, so the Stage is built inside
        // onFxThread too.
        onFxThread(() -> {
            stage = new Stage();
            new HelloApplication().start(stage);
            scene = stage.getScene();
        });
    }

    private static void onFxThread(Executable action) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                action.execute();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        // Waits at most 30 seconds, and any Throwable from the action is rethrown here wrapped in
        // an ExecutionException, so a failing FX-thread action fails the test.
        done.get(30, TimeUnit.SECONDS);
    }

    /** The root's children that match, in the order the application added them. */
    private List<Node> nodes(Predicate<Node> match) {
        return ((Group) scene.getRoot()).getChildren().stream().filter(match).collect(Collectors.toList());
    }

    private List<Box> tiles() {
        // Tiles are the only Boxes of width 16, and this list keeps the order in which they were
        // added.
        return nodes(n -> n instanceof Box && ((Box) n).getWidth() == 16).stream()
                .map(n -> (Box) n).collect(Collectors.toList());
    }

    private static Color colour(Box box) {
        return ((PhongMaterial) box.getMaterial()).getDiffuseColor();
    }

    private static Color ownColour(int index) {
        // Sum of column and row, counted from 0, decides the colour: index 10 is column 2, row 1,
        // sum 3, so WHITE, while index 0 is BLACK.
        return (index % 8 + index / 8) % 2 == 0 ? Color.BLACK : Color.WHITE;
    }

    private static MouseEvent mouse(javafx.event.EventType<MouseEvent> type, double x, double y) {
        // Scene and screen coordinates are both (x, y), with one primary-button click and no
        // modifier keys.
        return new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, true, null);
    }

    private void press(KeyCode code) {
        // The event is dispatched to the stage rather than to a node, so the key tests depend on
        // the application handling key presses there.
        Event.fireEvent(stage, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
    }

    private static long lines(String resource) throws Exception {
        try (InputStream in = HelloApplication.class.getResourceAsStream(resource)) {
            // Counts the resource's text lines, which the mesh assertions use as the number of
            // vertices or faces.
            return new String(in.readAllBytes()).lines().count();
        }
    }

    @Test
    void startShowsTheBoardTableAndPawn() throws Exception {
        List<Box> tiles = tiles();
        assertEquals(64, tiles.size());
        for (int i = 0; i < 64; i++) {
            assertEquals(ownColour(i), colour(tiles.get(i)), "tile " + i);
        }
        Box table = (Box) nodes(n -> n instanceof Box && ((Box) n).getWidth() == 384).get(0);
        // A diffuse map that is not in error means the table's texture image loaded.
        assertFalse(((PhongMaterial) table.getMaterial()).getDiffuseMap().isError());

        MeshView pawn = (MeshView) nodes(n -> n instanceof MeshView).get(0);
        TriangleMesh mesh = (TriangleMesh) pawn.getMesh();
        // The expected point count is three floats for each vertex line, plus one extra vertex.
        assertEquals((lines("/pion.vertice") + 1) * 3, mesh.getPoints().size());
        // Each face takes six ints: three point indices and three texture-coordinate indices.
        assertEquals(lines("/pion.mesh") * 6, mesh.getFaces().size());
        assertTrue(stage.isShowing());
    }

    @Test
    void startLoadsThePawnFromAJar(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("chess.jar");
        // The jar holds only the application class, its anonymous inner class and the two mesh
        // resources.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (String name : List.of("main/mavenchess/HelloApplication.class",
                    "main/mavenchess/HelloApplication$1.class", "pion.vertice", "pion.mesh")) {
                out.putNextEntry(new JarEntry(name));
                try (InputStream in = HelloApplication.class.getResourceAsStream("/" + name)) {
                    out.write(in.readAllBytes());
                }
            }
        }
        // Takes the application's classes and resources from the jar rather than from the build's folder.
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Loads HelloApplication and its nested classes from the jar first; every other
                // class, JavaFX included, comes from the parent, so the cast to Application works.
                return name.startsWith(HelloApplication.class.getName()) ? findClass(name) : super.loadClass(name, resolve);
            }

            @Override
            public URL getResource(String name) {
                // Searches only the jar and never the parent, so the pawn's resources must be read
                // from inside the jar.
                return findResource(name);
            }
        };
        Application application = (Application) loader.loadClass(HelloApplication.class.getName())
                .getConstructor().newInstance();
        onFxThread(() -> {
            // Reuses the stage from startApplication, so the new scene replaces the one set up
            // before this test.
            application.start(stage);
            scene = stage.getScene();
        });
        TriangleMesh mesh = (TriangleMesh) ((MeshView) nodes(n -> n instanceof MeshView).get(0)).getMesh();
        assertEquals((lines("/pion.vertice") + 1) * 3, mesh.getPoints().size());
    }

    @Test
    void clickSelectsATileAndRestoresThePreviousOne() throws Exception {
        List<Box> tiles = tiles();
        onFxThread(() -> Event.fireEvent(tiles.get(10), mouse(MouseEvent.MOUSE_CLICKED, 0, 0)));
        assertEquals(Color.CYAN, colour(tiles.get(10)));

        onFxThread(() -> Event.fireEvent(tiles.get(27), mouse(MouseEvent.MOUSE_CLICKED, 0, 0)));
        assertEquals(Color.CYAN, colour(tiles.get(27)));
        // Selecting tile 27 puts tile 10 back to its checkerboard colour, WHITE.
        assertEquals(ownColour(10), colour(tiles.get(10)));
    }

    @Test
    void dragOrbitsTheCameraWithinTheTiltLimits() throws Exception {
        // The camera's parent is expected to hold the turn Rotate first and the tilt Rotate
        // second.
        List<?> transforms = scene.getCamera().getParent().getTransforms();
        Rotate turn = (Rotate) transforms.get(0);
        Rotate tilt = (Rotate) transforms.get(1);

        onFxThread(() -> {
            scene.getOnMousePressed().handle(mouse(MouseEvent.MOUSE_PRESSED, 100, 100));
            scene.getOnMouseDragged().handle(mouse(MouseEvent.MOUSE_DRAGGED, 600, 110));
        });
        // After the press at (100, 100), a drag to (600, 110) is 500 pixels sideways and 10 down.
        // The test expects these angles.
        assertEquals(-55, tilt.getAngle());
        assertEquals(508, turn.getAngle());

        onFxThread(() -> scene.getOnMouseDragged().handle(mouse(MouseEvent.MOUSE_DRAGGED, 600, 0)));
        // A drag far upward stops the tilt at -20, and the next drag far downward stops it at -90.
        assertEquals(-20, tilt.getAngle());
        onFxThread(() -> scene.getOnMouseDragged().handle(mouse(MouseEvent.MOUSE_DRAGGED, 600, 500)));
        assertEquals(-90, tilt.getAngle());
    }

    @Test
    void keysZAndSMoveTheCamera() throws Exception {
        double start = scene.getCamera().getTranslateZ();
        onFxThread(() -> press(KeyCode.Z));
        assertEquals(start + 10, scene.getCamera().getTranslateZ());
        onFxThread(() -> {
            press(KeyCode.S);
            press(KeyCode.S);
        });
        // One Z adds 10 and two S presses subtract 20, so the camera ends 10 below where it
        // started.
        assertEquals(start - 10, scene.getCamera().getTranslateZ());
    }
}
