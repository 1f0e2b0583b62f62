package zenvanex.gui;

import java.io.File;

import processing.core.PApplet;

import zenvanex.core.IMemoryManager;
import zenvanex.core.IProcessScheduler;
import zenvanex.core.MS_BestFit;
import zenvanex.core.MS_FirstFit;
import zenvanex.core.MS_NextFit;
import zenvanex.core.MS_WorstFit;
import zenvanex.core.PS_FCFS;
import zenvanex.core.PS_RR;
import zenvanex.core.PS_SJF;
import zenvanex.core.PS_SRTN;
import zenvanex.core.SOS;

public class SOSGUI {

	private PApplet parent;
	
	// Limits for frames per simulation time ticks
	private static final int MAX_FR_PER_TIC = 100; 
	private static final int MIN_FR_PER_TIC = 1; 
	private static final int COLORVARIANTS = 3;
	/**
	 * 3 * 3 * 3 = 27 colors, one for each red/green/blue level combination made in the
	 * constructor.
	 */
	private static final int COLORS = COLORVARIANTS*COLORVARIANTS*COLORVARIANTS;
	
	// Simulation button selections
	private static final int PLAY = 0;
	private static final int PAUSE = 1;
	private static final int FRWD = 2;
	private static final int END = 3;
	private static final int SETUP = 4;
	
	// Accepted Process Schedulers
	public static final int FCFS = 0;
	public static final int SJF = 1;
	public static final int SRTN = 2;
	public static final int RR = 3;
	public static final int CustomPS = 4;
	
	//Accepted Memory Managers
	public static final int FirstFit = 0;
	public static final int NextFit = 1;
	public static final int BestFit = 2;
	public static final int WorstFit = 3;
	public static final int CustomMM = 4;
	
	//Accepted RAM sizes
	public static final int RAM128 = 0;
	public static final int RAM256 = 1;
	public static final int RAM512 = 2;
	public static final int RAM1024 = 3;
	
	//Setup options for input/output
	private static final int CHOOSE_BUILD_IN_PROCESSES = 0;
	private static final int LOAD_PROCESSES_FROM_FILE = 1;
	private static final int DO_NOT_SAVE_TO_FILE = 0;
	private static final int SAVE_TO_FILE = 1;
	
	//Colors for the background of buttons
	private int Bcolor, Bcolorfloat, BcolorActive;
	//Array for process color
	private int[] processColors = new int[COLORS];
	
	//The SimpleOS we use
	private SOS os;
	//Frame counter.
	private int frame;
	//States our simulation is at: Active, Paused, Step, Ended... 0 == Running, 1 == Paused, 2 == Step 3==End.
	private int simState;
	// Selected number of slices for round robin
	private int slices;
	//Selected RAM size;
	private int RAMSIZE;
	//Button labels
	private String[] SimButtonLabel = {"PLAY [P]", "PAUSE [S]", "FWRD [F]", "END [X]"};
	private String[] PSButtonLabel = {"FCFS", "SJF", "SRTN", "RR"};
	private String[] MMButtonLabel = {"FirstFit", "NextFit", "BestFit", "WorstFit"};
	private String[] RAMButtonLabel = {"128MB", "256MB", "512MB", "1024MB"};
	private String[] SimStartLabel = {"Start Simulation"};
	private String[] InputFileOptionsLabel = {"Use build in processes", "Load from a file"};
	private String[] OutputFileOptionsLabel = {"Do not save results", "Save results to a file"};
	
	//Frames per simulation tick.
	private int frPerTic;
	//Process scheduler selected to be used
	private int PSSelection;

	//Memory manager selected to be used
	private int MMSelection;
	
	//Users input file selection
	private int InputFileSelection;
	//Special variable to load file only once and not when mouse is dragged over intput file selection button
	private boolean LoadFileSelected = false;
	
	//Users output file selection
	private int OutputFileSelection;
	//Special variable to select the output file only once and not when mouse is dragged over output file selection button
	private boolean LogFileSelected = false;
	
	//Selected RAM size
	private int RAMSelection;
	
	//Selected input filename for process epecification
	private String inputFilename = null;
	
	//Selected output filename for the simulation log
	private String outputFilename = null;
	
	//Flag to inspect when RAM has been prefefined by the user and should not be inspected
	private boolean preSelectedRAM;
	
	//Flag to inspect when PS has been prefefined by the user and should not be inspected
	private boolean preSelectedPS;
	
	//Flag to inspect when MM has been prefefined by the user and should not be inspected
	private boolean preSelectedMM;
	
	//Flag to update screen one step at a time.
	private boolean stepSimflag;
	


	//init method for our gui.
	public SOSGUI(PApplet ap){
		parent = ap;
		Bcolor = parent.color(0, 0, 204);
		Bcolorfloat = parent.color(25, 51, 0);
		BcolorActive = parent.color(51, 102, 0);
		
		PSSelection = FCFS; //Default Process Scheduler is FCFS
		MMSelection = FirstFit; //Default Memory Manager is First Fit
		
		RAMSelection = RAM128;   //Default Memory is 128MB 
		RAMSIZE = 128;
		
		frPerTic = 20;			//Default speed to be set
		slices = 2;				//Default RR slices
		os = new SOS();			//initialize a new OS
		frame = 0; 				//Initialize frame count
		
		//Generate Colors for visualizing each process
		int count = 0;
		for (int i=0; i<COLORVARIANTS; i++){
			for (int j=1; j<=COLORVARIANTS; j++){
				for (int k=0; k<COLORVARIANTS; k++){
					// 255/3 is integer division, giving 85. Red and blue take 0, 85 or 170, and
					// green takes 85, 170 or 255 because j starts at 1, so no process color is
					// black.
					processColors[count] = parent.color(255/COLORVARIANTS * i, 255/COLORVARIANTS * j, 255/COLORVARIANTS * k);
					count++;
				}
			}
		}
		
		// Starting in SETUP makes the first draw show the setup screen.
		simState = SETUP;	//initialize simulation with default desired state
		stepSimflag = false;
		
		preSelectedRAM = preSelectedPS = preSelectedMM = false;
	}
	
	/*
	 * The draw method inspects the current stated of the simulation and redraws the screen accordingly.
	 */
	public void draw(){
		switch (simState){
			case PLAY:
				drawSimulation();
				break;
			case PAUSE:
				// The background is not cleared here, so the last simulation frame stays visible
				// under the buttons.
				simState = drawButtonRow(0, 10, parent.width, "", SimButtonLabel, 100, 30, simState);
				break;
			case FRWD:
				drawFRWDScreen();
				break;
			case SETUP:
				drawSetupScreen();
				break;
			default:
				// This covers END.
				drawSimulationEnd();
		}
	}
	
	/*
	 * Method to draw setup screen
	 */
	private void drawSetupScreen(){
		parent.background(128);
		parent.textSize(20);
		parent.textAlign(PApplet.CENTER, PApplet.CENTER);
		parent.text("SIMPLE OS: SIMULATION SETUP", parent.width/2, 20);
		
		if (preSelectedPS){
			//Process Scheduler
			parent.textSize(20);
			parent.textAlign(PApplet.CENTER, PApplet.CENTER);
			parent.text("Process Scheduller set to: " + this.os.getProcessScedullerInfo(), parent.width/2, 50);
		}else{
			// This runs every frame, so the scheduler is rebuilt from the current selection and
			// slice count until the simulation starts.
			PSSelection = drawButtonRow(0, 50, parent.width, "Select the Process Scheduler: ", PSButtonLabel, 100, 30, PSSelection);
			setProcessScheduller(PSSelection);
		}
		
		if (preSelectedMM){
			//Memory Manager
			parent.textSize(20);
			parent.textAlign(PApplet.CENTER, PApplet.CENTER);
			parent.text("Memory Manager set to: " + this.os.getMemoryManagerInfo(), parent.width/2, 120);
		}else{
			MMSelection = drawButtonRow(0, 120, parent.width, "Select the Memory Manager: ", MMButtonLabel, 100, 30, MMSelection);
			// RAMSIZE here is still the value set by the previous frame's setRAMSize, so a changed
			// RAM size reaches the manager one frame later.
			setMemoryManager(MMSelection);
		}
		
		if (preSelectedRAM){
			//RAM Size
			parent.textSize(20);
			parent.textAlign(PApplet.CENTER, PApplet.CENTER);
			parent.text("RAM set to: " + this.RAMSIZE, parent.width/2, 190);
		}else{
			RAMSelection = drawButtonRow(0, 190, parent.width, "Select the Memory size: ", RAMButtonLabel, 100, 30, RAMSelection);
			setRAMSize(RAMSelection);	
		}
		
		//Simulation Setup Input
		InputFileSelection = drawButtonRow(0, 260, parent.width, "Simulation setup options:", InputFileOptionsLabel, 250, 30, InputFileSelection);
		if (inputFilename != null){
			parent.text("File selected " + inputFilename , 20, 320);
		}
		
		//Simulation Setup Output
		OutputFileSelection = drawButtonRow(0, 350, parent.width, "Simulation output options:", OutputFileOptionsLabel, 250, 30, OutputFileSelection);
		if (outputFilename != null){
			parent.text("File selected " + outputFilename , 20, 420);
		}
		
		//Start simulation button
		simState = drawButtonRow(0, 450, parent.width, "Press to start", SimStartLabel, 150, 30, simState);
		parent.text("RR slices = " + slices + " use LEFT ARROW to decrease, RIGHT ARROW to increase", 150, 550);
		
		//Load File If selected
		if (InputFileSelection == LOAD_PROCESSES_FROM_FILE && LoadFileSelected == false){
			LoadFileSelected = true;
			// The draw loop halts while the dialog is open. LoadFileSelected keeps the dialog from
			// reopening on later frames while "Load from a file" stays selected.
			parent.noLoop();
			parent.selectInput("Select a file to load process from:", "processesFileSelected");
			parent.mousePressed = false; //Pretend that mouse was not pressed while file was selected.
			}
		
		// Clearing LoadFileSelected lets a later switch back to "Load from a file" open the dialog
		// again.
		if (InputFileSelection == CHOOSE_BUILD_IN_PROCESSES){
			this.os.setLoadProcessesFromFileOption(false);
			LoadFileSelected = false;
			inputFilename = null;
		}
			
		//Prompt for save log to file
		if (OutputFileSelection == SAVE_TO_FILE && LogFileSelected == false){
			LogFileSelected = true;
			parent.noLoop();
			parent.selectOutput("Select a file to save the log:", "outputFileSelected");
			parent.mousePressed = false; //Pretend that mouse was not pressed while file was selected.
		}
		
		if (OutputFileSelection == DO_NOT_SAVE_TO_FILE){
			this.os.setSaveLogToFileOption(false);
			LogFileSelected = false;
			outputFilename = null;
		}
		

		
		//Check if start option is selected and start simulation
		if (simState == PLAY){
			this.os.setupSimulation();
		}
	}
	
	/*
	 * Draws the simulation screen
	 */
	private void drawSimulation(){
		//Draw the necessary graphics taking into consideration updating times
		if (frame >= frPerTic){
			this.os.run();
			parent.background(128); //Avoid text output to be ovewritten
			drawMemory(20, 80);
			drawQueue(550, 160);
			drawCPU(550, 80);
			drawProcessTable(300, 80);
			parent.fill(0);
			parent.text(this.os.toString(), 100, parent.height-50);
			
			if (this.os.SimulationHasFinised())
				simState = END;
			frame = 0; //reset frame counter
		}
		// The buttons are drawn every frame, but the background is cleared only on ticks.
		simState = drawButtonRow(0, 10, parent.width, "", SimButtonLabel, 100, 30, simState);
		frame++;
	}

	/*
	 * Method responsible for drawing the simulation frame by frame.
	 */
	private void drawFRWDScreen(){
		simState = drawButtonRow(0, 10, parent.width, "", SimButtonLabel, 100, 30, simState);
		// This waits for the frame counter to reach frPerTic, runs exactly one tick, draws, then
		// falls back to PAUSE.
		if (frame >= frPerTic){
			os.run();
			parent.background(128); //Avoid text output to be ovewritten
			drawMemory(20, 80);
			drawQueue(550, 160);
			drawCPU(550, 80);
			drawProcessTable(300, 80);
			frame = 0; //reset frame counter
			simState = PAUSE;
		}	
		frame++;
	}
	
	/*
	 * Simulation has ended, provide the findings.
	 */
	private void drawSimulationEnd(){
		parent.background(128);
		parent.textSize(10);
		parent.text(this.os.toString(), 10, 20);
		parent.text(this.os.reportSimulationFindings(), 10, 50);
		// draw keeps calling this every frame while the simulation is ended.
		this.os.endSim();
	}
	
	/*
	 * Method used to draw a button row on screen.
	 */
	private int drawButtonRow(int X, int Y, int panelWidth, String title, String[] labels, int bw, int bh, int selection){
		int n = labels.length;
		int newSelection = selection;
		int[] ButtonX = new int[n];
		// Equal gaps sit between buttons and at both edges. For example, width 800 with 4 buttons
		// of 100 gives (800-400)/5 = 80, so buttons start at x = 80, 260, 440 and 620.
		int space = (panelWidth - n*bw)/(n+1);
		for (int i=0; i<n; i++){
			ButtonX[i] = X + (i+1)*space + i*bw;
		}
		//draw title
		parent.strokeWeight(2);
		parent.stroke(255);
		parent.textSize(18);
		parent.textAlign(PApplet.LEFT, PApplet.BOTTOM);
		parent.text(title, X + space, Y);
		//draw buttons
		for (int i=0; i<n; i++){
			parent.strokeWeight(2);
			parent.fill(Bcolor);
			if (selection == i)
				parent.fill(BcolorActive);
			// The bounds are strict, so a pointer exactly on an edge does not count.
			if ((parent.mouseX > ButtonX[i] && parent.mouseX < ButtonX[i]+bw) && (parent.mouseY > Y+10 && parent.mouseY < Y+bh+10)){
				parent.fill(Bcolorfloat); 
				// Any frame with the mouse held counts as a click, so dragging across a row
				// selects the last button passed over.
				if (parent.mousePressed)
					newSelection = i;
			}
			parent.rectMode(PApplet.CENTER);
			parent.rect(ButtonX[i] + bw/2, Y + 10 + bh/2, bw, bh, 5);
			parent.fill(255);
			parent.textSize(bh/2);
			parent.textAlign(PApplet.CENTER, PApplet.CENTER);
			parent.text(labels[i], ButtonX[i]+bw/2, Y + 10 + bh/2);
			parent.rectMode(PApplet.CORNER);
			parent.textAlign(PApplet.TOP, PApplet.RIGHT);
		}
		return newSelection;
	}
	
	private void drawQueue(int X,int Y){
		parent.fill(0);
		parent.stroke(0);
		parent.strokeWeight(1);
		parent.text("Ready Queue    PID", X, Y-5);
		for (int i=0; i<this.os.getNumberOfProcessesInQueue(); i++){
			double progress = this.os.getProgresssOfProcessInQueue(i); //Progress is provided in percentage
			int pid = this.os.getPIDOfProcessInQueue(i);
			// Pids cycle through the 27 colors, so pid 28 shares a color with pid 1.
			parent.fill(processColors[pid%COLORS]);
			parent.strokeWeight(1);
			parent.stroke(0);
			parent.rect(X, Y+20*i, 100, 20);
			//Draw burst time completed for the process
			parent.stroke(parent.color(255, 204, 0));
			parent.strokeWeight(2);
			// The box is 100 px wide, so a progress percentage maps straight to pixels: 45% puts
			// the marker 45 px in.
			parent.line((int)(X + progress), Y+20*i, (int)(X + progress), Y+20*i+20);
			//Draw process id
			parent.strokeWeight(1);
			parent.fill(0);
			parent.text(pid, X+115, Y+20*i+15);
		}
	}
	
	private void drawCPU(int X, int Y){
		parent.fill(0);
		parent.stroke(0);
		parent.text("CPU", X, Y-5);
		parent.text("Clock: " + this.os.getTime(), X+60, Y+10);
		// frPerTic runs from 1 to 100, so the shown speed runs from 100 to 1. The default of 20
		// shows 81.
		parent.text("Speed: " + (101-frPerTic), X+60, Y+30);
		parent.noFill();
		parent.strokeWeight(5);
		int pid = this.os.getCPUProcess();
		// A pid of -1 means no process is on the CPU, so the box is left empty.
		if (pid == -1)
			parent.noFill();
		else
			parent.fill(processColors[pid%COLORS]);
		parent.rect(X, Y, 50, 50);
	}
	
	private void drawProcessTable(int X, int Y){
		parent.fill(0);
		parent.stroke(0);
		parent.textSize(12);
		parent.text("Process Table", X, Y-5);
		parent.line(X, Y, X+200, Y);//draw line under Process Table
		parent.text("PID AT    Size      Addr     State", X, Y+15);
		for (int i=0; i<this.os.getNumberOfProcessesinProcessTable(); i++)
			parent.text(this.os.getProcessInfoFromProcessTable(i), X, Y+15*i+30);
		
	}
	
	private void drawMemory(int X, int Y){
		parent.fill(0);
		parent.stroke(0);
		parent.text("RAM (" + RAMSIZE + "MBs)", X, Y-5);
		
		parent.noFill();
		parent.strokeWeight(5);
		parent.rect(X, Y, 54, parent.height - 2*Y);
		
		// Partitions stack upward from just inside the bottom of the outline, and the negative
		// rect height draws upward.
		int space = parent.height - Y - 3;
		for (int i=0; i<this.os.getNumberOfPartitionsInMemory(); i++){
			int s = this.os.getSizeOfPartitionInMemory(i);
			int pid = this.os.getPIDOfProcessInMemory(i);
			parent.strokeWeight(1);
			// A negative pid marks a free partition, drawn white.
			if (pid >=0){
				parent.fill(processColors[pid%COLORS]);
			}else{
				parent.fill(255);
			}
			// The scale is s*(height-2Y)/RAMSIZE pixels. For example, with height 600 and Y 80
			// there are 440 px for 128 MB, so a 64 MB partition takes 220 px. RAMSIZE must be
			// non-zero.
			parent.rect(X+2, space, 50, -s*(parent.height - 2*Y)/RAMSIZE);
			
			parent.fill(0);
			if (pid >=0){
				// The label is centred on the partition, with 6 px added for the text baseline.
				parent.text("Process: " + pid + " size " + s, X + 65, (float)(space - 0.5*s*(parent.height - 2*Y)/RAMSIZE + 6));
			}else{
				parent.text("Empty. Size " + s, X + 65, (float)(space - 0.5*s*(parent.height - 2*Y)/RAMSIZE + 6));
			}
			// This uses the same integer expression as the rect height, so the next partition
			// starts exactly where this one ended.
			space -= s*(parent.height - 2*Y)/RAMSIZE;
		}
	}
	
	/**
	 * This maps a button index to a size in MB. Any unknown index falls back to 128.
	 */
	private void setRAMSize(int ram){
		switch (ram){
			case RAM128: 
				RAMSIZE = 128;
				break;
			case RAM256:
				RAMSIZE = 256;
				break;
			case RAM512:
				RAMSIZE = 512;
				break;
			case RAM1024:
				RAMSIZE = 1024;
				break;
			default:
				RAMSIZE = 128;
		}
		os.setRAM(RAMSIZE);
	}
	
	private void setProcessScheduller(int ps){
		switch (ps){
			case FCFS:
				this.os.addProcessScheduler(new PS_FCFS());
				break;
			case SJF:
				this.os.addProcessScheduler(new PS_SJF());
				break;
			case SRTN:
				this.os.addProcessScheduler(new PS_SRTN());
				break;
			case RR:
				this.os.addProcessScheduler(new PS_RR(slices));
				break;
			default:
				this.os.addProcessScheduler(new PS_FCFS());
		}
			
	}
	
	private void setMemoryManager(int mm){
		switch (mm){
			case FirstFit: this.os.addMemoryManager(new MS_FirstFit(RAMSIZE));
					break;
			case NextFit: this.os.addMemoryManager(new MS_NextFit(RAMSIZE));
					break;
			case BestFit: this.os.addMemoryManager(new MS_BestFit(RAMSIZE));
					break;
			case WorstFit: this.os.addMemoryManager(new MS_WorstFit(RAMSIZE));
					break;
			default:
				this.os.addMemoryManager(new MS_FirstFit(RAMSIZE));
		}
		
	}
	
	/*
	 * Called by the sketch with the file chosen to load processes from, null when the dialog was cancelled
	 */
	public void processesFileSelected(File selection){
		if (selection != null){
			inputFilename = selection.getAbsolutePath();
			this.os.setSimulationSetupFile(inputFilename);
			this.os.setLoadProcessesFromFileOption(true);
		}
		parent.loop(); //the setup screen stopped the draw loop while the dialog was open
	}
	
	/*
	 * Called by the sketch with the file chosen to save the log to, null when the dialog was cancelled
	 */
	public void outputFileSelected(File selection){
		if (selection != null){
			outputFilename = selection.getAbsolutePath();
			this.os.setSimulationLogFile(outputFilename);
			this.os.setSaveLogToFileOption(true);
		}
		parent.loop();
	}
	
	//Define Simulation capabilities.
	
	/*
	 * Method to define the amount of the simulation RAM
	 */
	public void defineRAMSize(int ram){
		// Any value is accepted. The preselected flag stops the setup screen from overwriting it.
		RAMSIZE = ram; 
		this.os.setRAM(RAMSIZE);
		this.preSelectedRAM = true;
	}
	
	public void defineProcessScheduller(IProcessScheduler ps){
		this.os.addProcessScheduler(ps);
		// CustomPS (4) matches no button index.
		this.PSSelection = CustomPS;
		this.preSelectedPS = true;
	}
	
	public void defineProcessScheduller(int ps){
		// An RR scheduler takes the slice count at call time. Later arrow presses do not change
		// it, because the setup screen no longer rebuilds the scheduler.
		setProcessScheduller(ps);
		this.PSSelection = CustomPS;
		this.preSelectedPS = true;
	}
	
	public void defineMemoryManager(IMemoryManager mm){
		this.os.addMemoryManager(mm);
		this.MMSelection = CustomMM;
		this.preSelectedMM = true;
	}
	
	public void defineMemoryManager(int mm){
		// The manager is built with RAMSIZE at call time, so defineRAMSize must come first for a
		// custom size to apply.
		setMemoryManager(mm);
		this.MMSelection = CustomMM;
		this.preSelectedMM = true;
	}
	
	
	public void defineFCFS(){
		defineProcessScheduller(FCFS);
	}
	
	public void defineFirstFit(){
		defineMemoryManager(FirstFit);
	}
	
	public void incRRSlices(){
		slices++;
	}
	
	public void decRRSlices(){
		// The slice count never drops below 1 and has no upper limit.
		slices--;
		if (slices < 1)
			slices = 1;
	}
	
	public void decSimStep(){
		// More frames per tick means a slower simulation. From 20, repeated calls give 30, 40 and
		// so on, up to 100.
		frPerTic = frPerTic + 10;
		if (frPerTic > MAX_FR_PER_TIC)
			frPerTic = MAX_FR_PER_TIC;
	}
	
	public void incSimStep(){
		// From 20, calls give 10, then 1, since 0 is clamped.
		frPerTic = frPerTic - 10;
		if (frPerTic < MIN_FR_PER_TIC)
			frPerTic = MIN_FR_PER_TIC;
	}
	
	/*
	 * Presses play button
	 */
	public void playSim(){
		// Setting PLAY here skips the setupSimulation call made by the setup screen.
		simState = PLAY;
	}
	
	/*
	 * Presses pause button
	 */
	public void pauseSim(){
		simState = PAUSE;
	}
	
	/*
	 * Presses end button
	 */
	public void endSim(){
		simState = END;
	}
	
	/*
	 *  Presses FRWD button
	 */
	
	public void forwardSim(){	
		// This runs one tick, then pauses.
		simState = FRWD;
	}
}
