package zenvanex.gui;

import java.io.File;

import processing.core.PApplet;

/*
 * The Processing sketch that starts the simulator and hands the window's events to SOSGUI.
 */
public class SOSMain extends PApplet {

	private SOSGUI gui;

	public static void main(String[] args){
		PApplet.main(SOSMain.class.getName());
	}

	public void settings(){
		size(800, 600); // SOSGUI's layout assumes this size
	}

	public void setup(){
		gui = new SOSGUI(this);
	}

	public void draw(){
		gui.draw();
	}

	public void keyPressed(){
		switch (key){
			case 'p': case 'P': gui.playSim(); break;
			case 's': case 'S': gui.pauseSim(); break;
			case 'f': case 'F': gui.forwardSim(); break;
			case 'x': case 'X': gui.endSim(); break;
			case CODED:
				if (keyCode == LEFT)
					gui.decRRSlices();
				else if (keyCode == RIGHT)
					gui.incRRSlices();
				else if (keyCode == UP)
					gui.incSimStep();
				else if (keyCode == DOWN)
					gui.decSimStep();
		}
	}

	/*
	 * Callbacks of the file dialogs that SOSGUI opens with selectInput and selectOutput
	 */
	public void processesFileSelected(File selection){
		gui.processesFileSelected(selection);
	}

	public void outputFileSelected(File selection){
		gui.outputFileSelected(selection);
	}
}
