package zenvanex.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import processing.awt.PGraphicsJava2D;

class SOSMainTest {

	@TempDir
	Path dir;

	File log;

	// The sketch drawn offscreen; a file dialog answers at once with the log file.
	SOSMain sketch = new SOSMain() {
		@Override
		public void selectInput(String prompt, String callback) {
			selectCallback(log, callback, this);
		}
	};

	void click(int x, int y) {
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.mousePressed = true;
		sketch.draw();
		sketch.mousePressed = false;
		sketch.draw();
	}

	@Test
	void setupScreenToEndScreenWritesTheLog() throws Exception {
		log = dir.resolve("log.out").toFile();
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(sketch);
		g.setPrimary(false);
		g.setSize(800, 600);
		g.beginDraw();
		sketch.g = g;
		sketch.width = 800;
		sketch.height = 600;
		sketch.setup();

		click(670, 85); // RR
		click(670, 225); // 1024MB
		click(575, 385); // Save results to a file
		assertTrue(sketch.isLooping(), "the dialog's callback resumes the draw loop");
		click(400, 485); // Start Simulation
		sketch.key = SOSMain.CODED;
		sketch.keyCode = SOSMain.UP;
		sketch.keyPressed();
		sketch.keyPressed();
		for (int i = 0; i < 2000 && log.length() == 0; i++)
			sketch.draw();

		String s = Files.readString(log.toPath());
		assertTrue(s.startsWith("Simple Operating System with 1024MBs of RAM. Process scheduler: Round Robin. Memory Manager: First Fit"), s);
		assertTrue(s.contains("processes ended = 22"), s);
	}
}
