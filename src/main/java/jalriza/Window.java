/*
 * Wraps a JavaFX Stage so that code on other threads can drive it. The constructor starts the
 * JavaFX toolkit and queues the stage's creation. Every other method passes its stage work to
 * Platform.runLater, which runs tasks in the order they were queued, so that work runs only after
 * the stage exists. The width and height fields are kept on the calling thread and size each new
 * scene. The listener methods attach callbacks to the stage's close request and its iconified,
 * maximized and full-screen properties.
 */
package jalriza;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.SceneAntialiasing;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.imageio.ImageIO;

import jalriza.utils.BooleanRunnable;

public class Window {
	/**
	 * Size in pixels used for every scene built here; setSize updates it.
	 */
	public double height = 640, width = 720;
	/**
	 * Null until the constructor's queued task runs; the methods here read it only inside queued
	 * tasks.
	 */
	public Stage stage;
	/**
	 * The title is applied on the JavaFX thread, because the stage may only be changed there.
	 */
	public  void setTitle(final String title) {
		Platform.runLater(new Runnable() {
			public void run() {
				stage.setTitle(title);
			}
		});
	}
	public Window () {
		// Creating a JFXPanel starts the JavaFX toolkit, which Platform.runLater needs before it
		// can accept tasks.
		new JFXPanel();
		// Keeps the toolkit running while no window is shown, so that display() works after hide().
		Platform.setImplicitExit(false);
		// stage is assigned later on the JavaFX thread; the other methods queue their stage work
		// after this.
		Platform.runLater(new Runnable() {
			
				public void run() {
					new JFXPanel();
					stage = new Stage();
					stage.setTitle("Jalriza");
					// The icon is looked up next to the classes of package jalriza.
					stage.getIcons().add(new Image(this.getClass().getResourceAsStream("icon.png")));
					stage.setScene(new Scene(new StackPane(), width, height));
					stage.show();
				}
			});

	}
	
	/**
	 * Same as the no-argument constructor but with a starting size; a null argument throws on
	 * unboxing.
	 */
	public Window (Double initialWidth, Double initialHeight) {
		width = initialWidth;
		height = initialHeight;
		new JFXPanel();
		Platform.setImplicitExit(false);
		Platform.runLater(new Runnable() {
			
				public void run() {
					new JFXPanel();
					stage = new Stage();
					stage.setTitle("Jalriza");
					stage.getIcons().add(new Image(this.getClass().getResourceAsStream("icon.png")));
					stage.setScene(new Scene(new StackPane(), width, height));
					stage.show();
				}
			});
	}
	
	/**
	 * Replaces the current scene with a WebView of the stored size, then starts an asynchronous
	 * load of the URL.
	 */
	public void displayWeb(final String url) {
		Platform.runLater(new Runnable() {
			
			public void run() {
				WebView wv = new WebView();
				WebEngine engine = wv.getEngine();
				// The true argument requests a depth buffer.
				Scene s = new Scene(wv,width,height,true, SceneAntialiasing.BALANCED);
				stage.setScene(s);
				engine.load(url);
			}
		});
	}
	
	public void setSize(final double width, final double height) {
		// The fields change at once on the caller's thread, so a later displayWeb or setScene uses
		// the new size even before the queued resize runs.
		this.height = height;
		this.width = width;
		Platform.runLater(new Runnable() {
			public void run() {
				stage.setWidth(width);
				stage.setHeight(height);
			}
		});
	}
	
	public void setScene(Scen scene) {
		// Queues the stored size ahead of the scene change.
		setSize(width, height);
		Platform.runLater(new Runnable() {
			public void run() {
				stage.setScene(scene.getScene());
			}
		});
	}
	
	public void setIcon(String path) throws IOException {
		File f = new File(path);
		// ImageIO.read returns null when no installed reader knows the format, hence the check
		// below.
		BufferedImage img = ImageIO.read(f);
		if(img == null)
			throw new IOException("Not a readable image: " + path);
		// The file is read and converted on the caller's thread, so only the cheap list update is
		// queued.
		final WritableImage image = SwingFXUtils.toFXImage(img, null);
		Platform.runLater(new Runnable() {
			public void run() {
				// Adds to the stage's icon list rather than replacing the icon loaded at
				// construction.
				stage.getIcons().add(image);
			}
		});
	}
	
	public void display() {
		Platform.runLater(new Runnable() {
			public void run() {
				// This works after hide() because implicit exit is off.
				stage.show();
			}
		});
	}
	
	public void hide() {
		Platform.runLater(new Runnable() {
			public void run() {
				stage.hide();
			}
		});
	}
	
	public void onClosing(final Runnable r) {
		Platform.runLater(new Runnable() {
			public void run() {
				// Each call replaces the previous close handler; the event is not consumed, so the
				// window still closes after r runs.
				stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
					public void handle(WindowEvent e) {
						r.run();
					}
				});
			}
		});
	}
	
	public void onReduce(final Runnable r) {
		Platform.runLater(new Runnable() {
			public void run() {
				// Each call adds another listener; r runs on the JavaFX thread only when the stage
				// becomes iconified, not when restored.
				stage.iconifiedProperty().addListener(new ChangeListener<Boolean>() {
				      public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				          if(newValue.equals(true))
				          r.run();
				      }
				 });
			}
		});
	}
	
	public void onMaximize(final Runnable r) {
		Platform.runLater(new Runnable() {
			public void run() {
				stage.maximizedProperty().addListener(new ChangeListener<Boolean>() {
				      public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				          if(newValue.equals(true))
				          r.run();
				      }
				 });
			}
		});
	}
	
	public void onFullScreenUpdate(final BooleanRunnable r) {
		Platform.runLater(new Runnable() {
			public void run() {
				stage.fullScreenProperty().addListener(new ChangeListener<Boolean>() {
				      public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				          // Unlike the other listeners, r runs on every change, both entering and
				          // leaving full screen.
				          r.run(oldValue, newValue);
				      }
				 });
			}
		});
	}
}
