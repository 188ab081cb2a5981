/*
 * Builds and shows a 3D JavaFX scene: an 8 by 8 board of clickable boxes, one pawn mesh read from
 * two text resources, a textured table, lights, and a camera that orbits on mouse drag and moves
 * with the Z and S keys. start runs the init methods in a fixed order. Materials come first
 * because the board and pawn index into the shared material array. The camera is built before
 * initScene attaches it, and the scene exists before initMouseControl installs handlers on it. All
 * state lives in static fields shared by start, the init methods and the event lambdas.
 */
package main.mavenchess;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import javafx.application.Application;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.AmbientLight;
import javafx.scene.Group;
import javafx.scene.PerspectiveCamera;
import javafx.scene.PointLight;
import javafx.scene.Scene;
import javafx.scene.SceneAntialiasing;
import javafx.scene.SpotLight;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Box;
import javafx.scene.shape.DrawMode;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;
import javafx.stage.Stage;

public class HelloApplication extends Application {
    /**
     * Serves both as the edge length of one tile and, halved to 8, as the number of tiles per
     * side.
     */
    private final static int BOARD_SIZE = 16;
    /**
     * With 16-unit tiles, column 0 sits at -56 and column 7 at 7*16-56 = 56, so the board is
     * centred on the origin.
     */
    private final static int CENTERED_ORIGIN = -56;

    //double anchor shit
    private static double anchorX, anchorY;
    /**
     * Mouse position and view angles captured on press; each drag measures its offset from these.
     */
    private static double anchorAngleX, anchorAngleY;

    /**
     * Bound to the camera group's rotations in initMouseControl, so setting them turns the view.
     */
    private static DoubleProperty angleX, angleY;

    // Camera
    private static PerspectiveCamera camera;
    private static Group camera_group;

    // colors
    private static PhongMaterial[] material;
    /**
     * Board colouring relies on BLACK being 0 and WHITE being 1, so (x+y)%2 selects a tile
     * material directly.
     */
    private final static int MATERIAL_BLACK = 0;
    private final static int MATERIAL_WHITE = 1;
    private final static int MATERIAL_SELECTED = 2;
    private final static int MATERIAL_MOVABLE = 3;
    private final static int MATERIAL_GRAY = 4;
    private final static int MATERIAL_WOOD = 5;

    // principal group
    private static Scene scene;
    private static Group group;

    // chess tiles
    private static Box [] board;

    @Override
    public void start(Stage stage) {
        stage.setMaximized(true);
        stage.setTitle("Chess3D - Alex Martin & Sam Dupont");
        group = new Group();

        // Order matters: materials before anything that uses them, and the camera before the scene
        // that takes it.
        initMaterial();
        initCamera(1, 1000, 70);
        initScene(SceneAntialiasing.BALANCED);
        initMouseControl(camera_group, scene);

        initChessBoard();

        // Three texture coordinates, all at (0,0), are registered because every face corner refers
        // to texture index 0.
        TriangleMesh mesh = new TriangleMesh();
        mesh.getTexCoords().addAll( 0,0, 0,0, 0,0);
        // A placeholder point at index 0 shifts the file's vertices up by one, so face index 1
        // refers to the first line of pion.vertice.
        mesh.getPoints().addAll(0,0,0);


        try {
            URL url = this.getClass().getResource("/pion.vertice");
            // Read through the URL, not as a File, so the resource also loads from a jar.
            Scanner myReader = new Scanner(url.openStream());


            // Each line must hold at least three comma-separated numbers; fields after the third
            // are ignored.
            while (myReader.hasNextLine()) {
                String data = myReader.nextLine();
                String[] data2 = data.split(",");

                mesh.getPoints().addAll(Float.parseFloat(data2[0]), Float.parseFloat(data2[1]), Float.parseFloat(data2[2]));
            }


            myReader.close();



            URL url2 = this.getClass().getResource("/pion.mesh");
            Scanner myReader2 = new Scanner(url2.openStream());


            while (myReader2.hasNextLine()) {
                String data3 = myReader2.nextLine();
                String[] data4 = data3.split(",");


                // Each line gives three point indices, each paired with texture index 0, as the
                // default point/texcoord vertex format of TriangleMesh expects.
                mesh.getFaces().addAll(Integer.parseInt(data4[0]), 0, Integer.parseInt(data4[1]), 0 , Integer.parseInt(data4[2]), 0);
            }


            myReader2.close();

        } catch (IOException e) {
            // On a read failure the pawn is still built from whatever points and faces were read
            // before it.
            System.out.println("An error occurred.");
            e.printStackTrace();
        }


        MeshView pawn = new MeshView(mesh);
        pawn.setDrawMode(DrawMode.FILL);
        pawn.setMaterial(material[MATERIAL_WHITE]);

        // JavaFX Y grows downward, so -12 raises the pawn above the tiles.
        pawn.translateYProperty().set(-12); // HAUTEUR
        // Tile centres lie at -56+16k, so X and Z of 8 (k = 4) put the pawn on the centre of tile
        // index 36.
        pawn.translateXProperty().set(8);
        pawn.translateZProperty().set(8);

        int facteur = 16;

        pawn.setScaleX(facteur);
        // The negative Y scale flips the model upright against the downward Y axis.
        pawn.setScaleY(-facteur);
        pawn.setScaleZ(facteur);

        group.getChildren().addAll(pawn);


        // A dim ambient light keeps faces turned away from the point lights from rendering fully
        // black.
        AmbientLight ambient = new AmbientLight(Color.rgb(35, 35, 35));


        PointLight[] light = {
                new PointLight(Color.rgb(191, 174, 148)),
                new PointLight(Color.rgb(191, 174, 148)),
                new PointLight(Color.rgb(191, 174, 148))
        };

        // LES LUMIERES
        light[0].getTransforms().add(new Translate(-100, -50, 100));
        // Negative Y places each light above the board.
        light[1].getTransforms().add(new Translate(0, -60, -100));
        light[2].getTransforms().add(new Translate(100, -50, 100));

        // The spot light keeps its default transform at the origin.
        SpotLight spot = new SpotLight(Color.rgb(255, 0, 0));

        group.getChildren().addAll(light[0], light[1], light[2], ambient,spot);



        int table_size = 192;
        // The table is 384 by 16 by 192, wider than the 128-unit board.
        Box table = new Box(table_size*2, 16, table_size);
        // Centred at Y 8, the 16-unit-high table has its top at Y 0, where the 8-unit tiles are
        // also centred, so the lower half of each tile sits inside the table.
        table.translateYProperty().set(8);
        table.setMaterial(material[MATERIAL_WOOD]);
        group.getChildren().addAll(table);


        stage.addEventHandler(KeyEvent.KEY_PRESSED, e -> {
            switch (e.getCode()) {
                case Z:
                    // The camera starts at Z -130 facing +Z, so Z moves it 10 units toward the
                    // board and S moves it 10 units away.
                    camera.translateZProperty().set(camera.getTranslateZ() + 10.0);
                    break;
                case S:
                    camera.translateZProperty().set(camera.getTranslateZ() - 10.0);
                    break;
                default:
            }
        });


        stage.setScene(scene);
        stage.show();

    }

    public static void main(String[] args) {
        // Starts the JavaFX runtime, which constructs this class and calls start.
        launch();
    }

    private void initMaterial() {
        // Six slots, one for each MATERIAL_ index.
        material = new PhongMaterial[6];

        //BLACK
        material[MATERIAL_BLACK] = new PhongMaterial();
        material[MATERIAL_BLACK].setDiffuseColor(Color.BLACK);
        material[MATERIAL_BLACK].setSpecularColor(Color.GRAY);

        //WHITE
        material[MATERIAL_WHITE] = new PhongMaterial();
        material[MATERIAL_WHITE].setDiffuseColor(Color.WHITE);
        material[MATERIAL_WHITE].setSpecularColor(Color.GRAY);

        //SELECTED
        material[MATERIAL_SELECTED] = new PhongMaterial();
        material[MATERIAL_SELECTED].setDiffuseColor(Color.CYAN);
        material[MATERIAL_SELECTED].setSpecularColor(Color.GRAY);

        //MOVABLE
        material[MATERIAL_MOVABLE] = new PhongMaterial();
        material[MATERIAL_MOVABLE].setDiffuseColor(Color.GREEN);
        material[MATERIAL_MOVABLE].setSpecularColor(Color.GRAY);

        //GRAY
        material[MATERIAL_GRAY] = new PhongMaterial();
        material[MATERIAL_GRAY].setDiffuseColor(Color.DARKGRAY);
        material[MATERIAL_GRAY].setSpecularColor(Color.GRAY);

        //WOOD
        material[MATERIAL_WOOD] = new PhongMaterial();
        // A string without a URL scheme is resolved as a classpath resource.
        material[MATERIAL_WOOD].setDiffuseMap(new Image("/wood.jpg"));
        material[MATERIAL_WOOD].setSpecularColor(Color.GRAY);

    }

    private void initCamera(int near, int far, int angle) {
        // A fixed-eye camera sits at its own origin, so its transforms and clip distances act in
        // scene units.
        camera = new PerspectiveCamera(true);
        camera.setFieldOfView(angle);

        camera.translateXProperty().set(0);
        camera.translateYProperty().set(0);
        // Pulls the camera back from the origin along the axis it looks down.
        camera.translateZProperty().set(-130);

        camera.setNearClip(near);
        camera.setFarClip(far);

        camera_group = new Group(camera);
        camera_group.translateYProperty().set(20); // DEFAULT 0

        // These starting angles replace the initial Rotate angles once the bindings are set up.
        angleX = new SimpleDoubleProperty(-45); // DEFAULT 0
        angleY = new SimpleDoubleProperty(8); // DEFAULT 0
    }


    private void initScene(SceneAntialiasing aa) {
        // The depth buffer flag lets nearer boxes hide farther ones.
        scene = new Scene(group, 800, 600, true, aa);
        scene.setFill(Color.rgb(50, 50, 50));
        scene.setCamera(camera);
    }

    private void initChessBoard() {
        // Tile (x, y) is stored at y*8+x.
        board = new Box[64];

        for (int y = 0; y < BOARD_SIZE/2; y++) {
            for (int x = 0; x < BOARD_SIZE/2; x++) {
                int index = y * 8 + x;
                // Each tile is 16 wide, 8 high and 16 deep.
                board[index] = new Box(BOARD_SIZE, BOARD_SIZE/2, BOARD_SIZE);
                board[index].translateXProperty().set(x * BOARD_SIZE + CENTERED_ORIGIN);
                board[index].translateZProperty().set(y * BOARD_SIZE + CENTERED_ORIGIN);
                // The (x+y)%2 parity alternates 0 and 1, so tile (0,0) is black and tile (1,0) is
                // white.
                board[index].setMaterial(material[(x+y) % 2]);

                // Restoring every tile before highlighting the clicked one keeps at most one tile
                // cyan at a time.
                board[index].addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {

                // On remet tout en couleur par default
                    for (int u = 0; u < BOARD_SIZE/2; u++) {
                        for (int v = 0; v < BOARD_SIZE / 2; v++) {
                            int uv = u * 8 + v;
                            board[uv].setMaterial(material[(v+u) % 2]);
                        }

                    }

                    //On lui met la couleurs pour la case selectionner
                    board[index].setMaterial(material[MATERIAL_SELECTED]);



                });

            }

        }

        // Adds all 64 tiles to the root group at once.
        group.getChildren().addAll(board);
    }

    private void initMouseControl(Group group, Scene scene) {
        Rotate xRotate;
        Rotate yRotate;
        group.getTransforms().addAll(
                yRotate = new Rotate(0, Rotate.Y_AXIS),
                xRotate = new Rotate(-25, Rotate.X_AXIS)
        );
        // Binding makes the rotations follow angleX and angleY, so the -25 passed to the
        // constructor never shows.
        xRotate.angleProperty().bind(angleX);
        yRotate.angleProperty().bind(angleY);

        // A drag always follows a press, so these anchors are set before the first drag event.
        scene.setOnMousePressed(e -> {
            anchorX = e.getSceneX();
            anchorY = e.getSceneY();
            anchorAngleX = angleX.get();
            anchorAngleY = angleY.get();
        });

        // Pitch stays between -90 and -20 degrees.
        int minVerticalAngle = -90;
        int maxVerticalAngle = -20;

        scene.setOnMouseDragged(e -> {
            // One pixel of drag equals one degree. For example, dragging up 10 px from -45 gives a
            // pitch of -35.
            angleX.set(anchorAngleX + (anchorY - e.getSceneY()));
            angleY.set(anchorAngleY - (anchorX - e.getSceneX()));

            // Re-anchoring at the clamp makes a reverse drag respond at once. From anchor -45, a
            // 40 px upward drag would give -5 and is clamped to -20; 1 px back down then gives
            // -21.
            if (angleX.get() > maxVerticalAngle) {
                angleX.set(maxVerticalAngle);
                anchorY = e.getSceneY();
                anchorAngleX = angleX.get();
            }
            if (angleX.get() < minVerticalAngle) {
                angleX.set(minVerticalAngle);
                anchorY = e.getSceneY();
                anchorAngleX = angleX.get();
            }
        });




    }



}
