/*
 * Tests that Window's calls, made from the test thread, reach the stage, whose state is then read
 * on the JavaFX thread through fx. Each test reads the package-visible stage field directly to see
 * the title, size, scene, icons, visibility and the events that callbacks receive.
 */
package jalriza;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Calls Window from the test's thread as a program does; fx runs the checks on the JavaFX thread
 * after the work that Window queued there.
 */
public class WindowTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Wraps the check in a FutureTask so that a failed assertion reaches the test thread: get
	 * rethrows it inside an ExecutionException, and after 30 seconds it throws TimeoutException if
	 * the JavaFX thread never runs the task.
	 */
	private static void fx(Runnable check) throws Exception {
		FutureTask<Void> task = new FutureTask<>(check, null);
		Platform.runLater(task);
		task.get(30, TimeUnit.SECONDS);
	}

	@Test
	public void opensTitledWindowWithIcon() throws Exception {
		Window w = new Window();
		Window sized = new Window(500.0, 300.0);
		fx(() -> {
			assertTrue(w.stage.isShowing());
			assertEquals("Jalriza", w.stage.getTitle());
			// A window built with no arguments gets a 720 by 640 scene, while the two-argument
			// constructor takes the width first and then the height.
			assertEquals(720, w.stage.getScene().getWidth(), 0);
			assertEquals(640, w.stage.getScene().getHeight(), 0);
			assertFalse(w.stage.getIcons().get(0).isError());
			assertEquals(500, sized.stage.getScene().getWidth(), 0);
			assertEquals(300, sized.stage.getScene().getHeight(), 0);
		});
	}

	@Test
	public void setsTitleSizeSceneAndIcon() throws Exception {
		Window w = new Window();
		w.setTitle("A");
		w.setSize(400, 200);
		Scen scen = new Scen(new Label("x"));
		w.setScene(scen);
		File png = folder.newFile("i.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
		w.setIcon(png.getPath());
		assertThrows(IOException.class, () -> w.setIcon(png.getPath() + "x"));
		fx(() -> {
			assertEquals("A", w.stage.getTitle());
			// setSize changes the stage's outer size, so this reads the stage and not the scene.
			assertEquals(400, w.stage.getWidth(), 0);
			assertEquals(200, w.stage.getHeight(), 0);
			assertSame(scen.getScene(), w.stage.getScene());
			assertEquals(2, w.stage.getIcons().size());
			assertEquals(8, w.stage.getIcons().get(1).getWidth(), 0);
		});
	}

	@Test
	public void displaysWebPage() throws Exception {
		File page = folder.newFile("p.html");
		Files.writeString(page.toPath(), "<title>Page</title>");
		Window w = new Window();
		w.displayWeb(page.toURI().toString());
		CompletableFuture<String> title = new CompletableFuture<>();
		fx(() -> {
			WebEngine engine = ((WebView) w.stage.getScene().getRoot()).getEngine();
			// The title changes only once the page has loaded, so the wait happens back on the
			// test thread and not inside fx.
			engine.titleProperty().addListener((o, old, now) -> title.complete(now));
		});
		assertEquals("Page", title.get(30, TimeUnit.SECONDS));
	}

	@Test
	public void hidesAndShowsAgain() throws Exception {
		Window w = new Window();
		w.hide();
		fx(() -> assertFalse(w.stage.isShowing()));
		w.display();
		fx(() -> assertTrue(w.stage.isShowing()));
		// Implicit exit is off, so hiding the only window does not stop the JavaFX runtime.
		assertFalse(Platform.isImplicitExit());
	}

	@Test
	public void reportsWindowChanges() throws Exception {
		Window w = new Window();
		// A hidden stage has no native window to echo the changes back late.
		w.hide();
		List<String> seen = new ArrayList<>();
		w.onClosing(() -> seen.add("close"));
		w.onReduce(() -> seen.add("reduce"));
		w.onMaximize(() -> seen.add("maximize"));
		w.onFullScreenUpdate((old, now) -> seen.add("full " + old + " " + now));
		fx(() -> {
			Stage s = w.stage;
			s.setIconified(true);
			s.setIconified(false);
			s.setMaximized(true);
			s.setMaximized(false);
			s.setFullScreen(true);
			s.setFullScreen(false);
			s.fireEvent(new WindowEvent(s, WindowEvent.WINDOW_CLOSE_REQUEST));
		});
		// Leaving iconified or maximized reports nothing, while each full-screen change reports
		// both the old and the new value.
		assertEquals(Arrays.asList("reduce", "maximize", "full false true", "full true false", "close"), seen);
	}
}
