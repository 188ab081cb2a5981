/**
 * Module declaration that opens and exports the application package to JavaFX.
 */
module main.mavenchess {
    requires javafx.controls;
    requires javafx.fxml;

    opens main.mavenchess to javafx.fxml;
    exports main.mavenchess;
}
