/*
 * Drives the Processing sketch without a window: drawing goes to an offscreen Java2D surface of
 * the sketch's 800 by 600, and clicks and keys are set on the sketch's fields. The save dialog is
 * answered at once by calling the named callback on answers with the log file. Each test then
 * draws frames until the log file has content and checks its header.
 */
package zenvanex.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import processing.awt.PGraphicsJava2D;
import zenvanex.core.MS_WorstFit;

class SOSMainTest {

	@TempDir
	Path dir;

	File log;
	Object answers; // gets the file dialog's answer: the sketch, or a sketch author's own SOSGUI
	Runnable draw;

	// The sketch drawn offscreen; the save dialog answers at once with the log file.
	SOSMain sketch = new SOSMain() {
		@Override
		public void selectOutput(String prompt, String callback) {
			selectCallback(log, callback, answers);
		}
	};

	@BeforeEach
	void offscreen() {
		log = dir.resolve("log.out").toFile();
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(sketch);
		g.setPrimary(false);
		g.setSize(800, 600);
		g.beginDraw();
		sketch.g = g;
		sketch.width = 800;
		sketch.height = 600;
	}

	/**
	 * Gives the GUI one frame with the button held and one after its release.
	 */
	void click(int x, int y) {
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.mousePressed = true;
		draw.run();
		sketch.mousePressed = false;
		draw.run();
	}

	String runToTheLog() throws Exception {
		// Stops after 2000 frames, so a run that never writes the log fails on the assertions
		// rather than hanging.
		for (int i = 0; i < 2000 && log.length() == 0; i++)
			draw.run();
		return Files.readString(log.toPath());
	}

	@Test
	void setupScreenToEndScreenWritesTheLog() throws Exception {
		sketch.setup();
		answers = sketch;
		draw = sketch::draw;
		click(670, 63); // RR, near its top edge
		click(670, 225); // 1024MB
		click(575, 385); // Save results to a file
		assertTrue(sketch.isLooping(), "the dialog's callback resumes the draw loop");
		click(400, 485); // Start Simulation
		sketch.key = 'S';
		sketch.keyPressed();
		sketch.key = 'F';
		sketch.keyPressed();
		for (int i = 0; i < 25; i++)
			draw.run();
		assertNotEquals(sketch.color(128), sketch.get(575, 105), "a forward step shows process A on the CPU");
		sketch.key = 'P';
		sketch.keyPressed();
		sketch.key = SOSMain.CODED;
		sketch.keyCode = SOSMain.UP;
		sketch.keyPressed();
		sketch.keyPressed();

		String s = runToTheLog();
		assertTrue(s.startsWith("Simple Operating System with 1024MBs of RAM. Process scheduler: Round Robin. Memory Manager: First Fit"), s);
		assertTrue(s.contains("processes ended = 22"), s);
	}

	@Test
	void presetsTakeThePlaceOfTheirSetupRows() throws Exception {
		SOSGUI gui = new SOSGUI(sketch);
		gui.defineRAMSize(256);
		gui.defineProcessScheduller(SOSGUI.SJF);
		gui.defineMemoryManager(new MS_WorstFit(256));
		gui.incSimStep();
		gui.incSimStep();
		answers = gui;
		draw = gui::draw;
		// The scheduler is preset, so a click where RR's button would be must leave SJF in the log
		// header.
		click(670, 85); // where RR would be
		click(575, 385);
		click(400, 485);

		assertTrue(runToTheLog().startsWith("Simple Operating System with 256MBs of RAM. Process scheduler: Shortest Job First. Memory Manager: Worst Fit"));
	}
}
