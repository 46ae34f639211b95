package jalriza;

import javafx.scene.Parent;
import javafx.scene.Scene;

/**
 * The caller's own content, shown by Window.setScene.
 */
public class Scen {
	private Scene scene;
	public Scen(Parent root) {
		scene = new Scene(root);
	}
	public Scene getScene() {
		return scene;
	}
}
