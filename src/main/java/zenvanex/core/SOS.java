package zenvanex.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/*
 * Class which implements the "OS" SOSTEM. It runs the simulation
 */
public class SOS {
	private BufferedReader read;
	/**
	 * Holds the memory manager from addMemoryManager; run() needs it and pScheduler set before the
	 * first step.
	 */
	private IMemoryManager mScheduler;
	private IProcessScheduler pScheduler;
	/**
	 * Process currently running, or null when idle; it stays across steps until it blocks, ends or
	 * is preempted.
	 */
	private SOSProcess CPU;
	private long clock;
	private ProcessTable PT;
	/**
	 * Only used in the toString() description; it does not size the memory manager.
	 */
	private int ramSize = 0;
	private ArrayList<SOSProcess> arrivingProcesses;   //the processes that will arrive (read from a file or set up by default)
	private ArrayList<SOSProcess> statistics;
	private String simulationSetupFile; //file to store the input processes
	private String simulationLogFile;	//file to store the log
	private boolean saveToFile;			//set this to true to save the statistics to a file
	private boolean readFromFile;		//set to true to load the simulation from a file;

	//for statistics
	private int CPUEmptyCount;
	private int blockedCount;
	private int endCount;
	private int SchedulerSwitchCount;
	private int compactingCount;
	/**
	 * Accumulates per-step fragmentation and is divided by the step count only when the simulation
	 * finishes.
	 */
	private float averageFragmentation;
	private float maxFragmentation;


	public SOS(){
		this.mScheduler = null;
		this.CPU = null;
		this.pScheduler = null;
		this.clock = 0;
		this.PT = new ProcessTable();
		arrivingProcesses =  new ArrayList<SOSProcess>();
		statistics= new ArrayList<SOSProcess>();

		//setup defaults for statistics and file IO
		this.simulationSetupFile = "C:\\processes.in";
		this.simulationLogFile = "C:\\log.out";
		this.saveToFile = false;
		this.readFromFile = false;
		this.CPUEmptyCount = 0;
		this.blockedCount = 0;
		this.endCount = 0;
		this.SchedulerSwitchCount = 0;
		this.compactingCount = 0;
		averageFragmentation = 0f;
		maxFragmentation = 0f;
	}


	public void setLoadProcessesFromFileOption(boolean flag){
		this.readFromFile = flag;
	}
	public void setSimulationSetupFile(String filename){
		this.simulationSetupFile = filename;
	}


	/*
	 * Populatates the arrivingProcesses arraylist by reading from a file.
	 * The file location is kept in instance variable.
	 * If file does not exist or file reading fails, it sets up the hard coded processes
	 */
	public void setupSimulation(){
		//check if we need to read a file
		if (this.readFromFile) {
			try{
				this.readSimulationFile(this.simulationSetupFile);
			}
			catch(Exception e){
				// Any exception, including a malformed line, falls back to the hard-coded
				// processes.
				System.out.println("Error reading file " + this.simulationSetupFile + ". Using default simulation");
				arrivingProcesses.clear();
				this.setupDefaultProcesses();
			}
		} else{
			this.setupDefaultProcesses();
		}
	}

	/*
	 * Read the processes from a file
	 */
	public void readSimulationFile(String inputFile) throws Exception{
		try {
			System.out.println("---------------------------");
			FileReader theFile = new FileReader(inputFile);
			this.read = new BufferedReader(theFile);
			//read the file
			String nextLine = read.readLine();
			//read the lines of the file
			while (nextLine != null) {
				//separate the line based on spaces
				StringTokenizer tokens = new StringTokenizer(nextLine);
				//read each process from the line
				int AT = Integer.parseInt(tokens.nextToken());
				// Each line holds arrival time, code, memory size and name separated by
				// whitespace; extra tokens are ignored, a short or empty line throws
				// NoSuchElementException and a bad number NumberFormatException.
				String code = tokens.nextToken();
				int memSize = Integer.parseInt(tokens.nextToken());
				String name = tokens.nextToken();
				//add process to arrivingProcesses
				arrivingProcesses.add(new SOSProcess(AT, code, memSize, name));
				nextLine = read.readLine();
			}
		}finally{
			//close the reader
			if (read != null) {
				// Closing the BufferedReader also closes the FileReader it wraps.
				read.close();
			}
		}

	}

	/*
	 * Hard code the arriving processes
	 */
	public void setupDefaultProcesses(){
		// Arrival times strictly increase because run() admits at most one process a step, from
		// the head of the list; every code ends with '$', which run() treats as termination.
		arrivingProcesses.add( new SOSProcess( 0, "******$", 20, "A"));
		arrivingProcesses.add( new SOSProcess( 3, "***@****$", 50, "B"));
		arrivingProcesses.add( new SOSProcess( 5, "***@****@***@***$", 50, "C"));
		arrivingProcesses.add( new SOSProcess( 7, "***@****$", 25, "D"));
		arrivingProcesses.add( new SOSProcess( 12, "**@***$", 70, "E"));
		arrivingProcesses.add( new SOSProcess( 16, "**@***@***@***$", 45, "F"));
		arrivingProcesses.add( new SOSProcess( 18, "***@*******@*$", 30, "G"));
		arrivingProcesses.add( new SOSProcess( 20, "******@***$", 55, "H"));
		arrivingProcesses.add( new SOSProcess( 23, "********@***@**$", 10, "I"));
		arrivingProcesses.add( new SOSProcess( 26, "******@****@**$", 20, "J"));
		arrivingProcesses.add( new SOSProcess( 28, "*******@****@***$", 70, "K"));
		arrivingProcesses.add( new SOSProcess( 30, "*******@****@****$", 50, "L"));
		arrivingProcesses.add( new SOSProcess( 33, "***@****$", 30, "M"));
		arrivingProcesses.add( new SOSProcess( 45, "***@****@***@***$", 20, "N"));
		arrivingProcesses.add( new SOSProcess( 57, "***@****$", 30, "O"));
		arrivingProcesses.add( new SOSProcess( 58, "**@***$", 70, "P"));
		arrivingProcesses.add( new SOSProcess( 66, "**@***@***@***$", 55, "Q"));
		arrivingProcesses.add( new SOSProcess( 88, "***@******@***@*$", 30, "R"));
		arrivingProcesses.add( new SOSProcess( 100, "******@***$", 55, "S"));
		arrivingProcesses.add( new SOSProcess( 113, "*@*******@***@**$", 30, "T"));
		arrivingProcesses.add( new SOSProcess( 120, "******@****@**$", 20, "U"));
		arrivingProcesses.add( new SOSProcess( 125, "*******@****@***$", 70, "V"));
	}

	public void setSaveLogToFileOption(boolean flag){
		this.saveToFile = flag;
	}
	public void setSimulationLogFile(String filename){
		this.simulationLogFile = filename;
	}


	/*
	 * Save the statistics to an external file if selected
	 */
	public void endSim(){
		if (this.saveToFile) {
			//open the file
			BufferedWriter bw = null;
			try {
				File file = new File(this.simulationLogFile);
				//if file doesn't exists, then create it
				if (!file.exists()) {
					// FileWriter truncates an existing file, so each call overwrites the previous
					// log.
					file.createNewFile();
				}
				FileWriter fw = new FileWriter(file);
				bw = new BufferedWriter(fw);

				//some ititial info. Save details on what simulation parameters I am using
				String s=this.toString();
				bw.write(s);
				bw.newLine();

				//Write the processes TT and RT
				s="Name      AT    RT    TT\n";
				bw.write(s);
				bw.newLine();
				//go through each process

				//calculate some averages
				s="";
				double ART=0;
				double ATT=0;

				// statistics holds every process that arrived, including ones dropped for lack of
				// memory.
				for (int i=0;i<statistics.size();i++) {
					//save cpu and turnaround time
					s=""+statistics.get(i).getName()+"          "+
							statistics.get(i).getAT()+"     "+
							statistics.get(i).getRT()+"     "+
							statistics.get(i).getTT();
					bw.write(s);
					bw.newLine();
					ART += statistics.get(i).getRT();
					ATT += statistics.get(i).getTT();
				}

				// Averages are taken over all arrived processes, e.g. RTs of 2, 4 and 6 give 4.0.
				ART= ART/statistics.size();
				ATT= ATT/statistics.size();
				s="----------------------------";
				bw.write(s);
				bw.newLine();

				//write averages
				s ="Average Response Time = "+(ART);
				bw.write(s);
				bw.newLine();

				s ="Average TurnArround Time = "+(ATT);
				bw.write(s);
				bw.newLine();

				s = "Context Switch Time (times CPU was empty) = " +  CPUEmptyCount;
				bw.write(s);
				bw.newLine();

				s = "Number of times processes blocked = " + blockedCount;
				bw.write(s);
				bw.newLine();

				s = "Number of times processes ended = " + endCount;
				bw.write(s);
				bw.newLine();

				s = "Number of the process schduler preemptively changed a process = " + this.SchedulerSwitchCount;
				bw.write(s);
				bw.newLine();

				s = "\nNumber of times the Memory manager compacted the memory = " + compactingCount;
				bw.write(s);
				bw.newLine();

				s = "\nAverage memory fragmentation = " + averageFragmentation;
				bw.write(s);
				bw.newLine();

				s = "\nMaximum memory fragmentation = " + maxFragmentation;
				bw.write(s);
				bw.newLine();

			} catch (IOException ioe) {
				// I/O errors are only printed; endSim() does not pass them on to the caller.
				ioe.printStackTrace();
			} finally {
				try{
					if (bw!=null) {
						bw.close();
					}
				}
				catch(Exception ex){
					System.out.println("Error in closing the BufferedWriter" + ex);
				}
			}

		}
	}

	/*
	 * Run the simulation for 1 step
	 */
	public void run(){
		// A finished simulation takes no more steps, so a step after the end (FWRD) does not
		// divide the average fragmentation again.
		if (SimulationHasFinised())
			return;

		//(0) check if processes should be transfered to memory and from there to the process scheduler
		if (arrivingProcesses.size()>0){
			// Only the head of the list is checked and at most one process is admitted per step, so
			// a process whose AT equals the previous one's is admitted a step late.
			if ( clock >= arrivingProcesses.get(0).getAT()  ) {
				SOSProcess p = arrivingProcesses.get(0);
				// The process enters statistics before memory is found, so one that gets no
				// partition still counts in the reported averages.
				statistics.add(p);
				arrivingProcesses.remove(0);

				//check if some free space is available in memory
				int address = this.mScheduler.addProcess(p.getSize() );
				//check if a partition was found
				if ( address < 0 ){
					//if no partition was found, try to compact
					mScheduler.compact(this);

					//new address
					address = this.mScheduler.addProcess(p.getSize() );
					//increase the number of times we compacted
					this.compactingCount++;
				}

				//double check if now we have an address
				if ( address >= 0 ){
					//if partition was found, tell it to PT so we pass the pointer to the correct location in memory
					PT.registerProcess(p, address);
					//make process ready and register it in queue
					PT.setProcessState(p, STATE.READY, clock);
					// A process reaches the scheduler only after memory is allocated; otherwise it
					// is dropped here and never runs.
					pScheduler.addProcess(p);
				}
				//if no partition was found the process is dropped
			}
		}

		//(1) check if some processes can be unblocked
		PT.checkForProcessesUnblocking( this.pScheduler , clock);

		//(2) check if processScheduler returns a process to run
		if ( CPU == null ){
			//check if CPU is empty so can query processScheduler
			CPUEmptyCount = CPUEmptyCount + 1;
			// CPUEmptyCount is increased on every idle step, including steps where the scheduler
			// has nothing to return.
			CPU = pScheduler.selectProcessToRun();
		}


		//(3) if there's a CPU then set it to RUNNING and execute
		if (CPU != null) {
			//run the process
			PT.setProcessState(CPU, STATE.RUNNING, clock );
			// '@' blocks the process and '$' ends it; any other character leaves CPU set, so the
			// same process continues next step.
			char c = CPU.execute(clock);

			//(4) check if process is blocked or blocking
			if ( c == '@' ){
				//Blocking.
				//remove from scheduler
				pScheduler.removeProcess( CPU );
				//Remove from RUNNING state and put it in BLOCKED
				PT.setProcessState(CPU, STATE.BLOCKED, clock);
				//increase count of blocks
				blockedCount++;
				//reset CPU
				CPU = null;
			}
			else if ( c == '$'){
				//if process ended remove from process table
				//remove from scheduler
				pScheduler.removeProcess( CPU );
				//delete process from memory
				this.mScheduler.deleteProcessAtAddress( this.PT.getAddressOf(CPU) );
				//remove from RUNNING state and put in TERMINATED
				PT.setProcessState(CPU, STATE.TERMINATED, clock);
				//Delete process
				PT.deleteProcess(CPU);
				//increase count of processes ended
				endCount++;
				//reset CPU
				CPU = null;
			}
		}

		//(5) check if process should be de-scheduled
		if ( pScheduler.preempt()){
			//demote the CPU process
			PT.setProcessState(CPU, STATE.READY, clock);
			//Get next process to run
			CPU = pScheduler.selectProcessToRun();
			if (CPU != null){
				//count the switch to the selected process
				this.SchedulerSwitchCount++;
			}
			PT.setProcessState(CPU, STATE.RUNNING, clock);
		}

		//calulate fragmentation for this second
		float frag = this.mScheduler.calcFragmentation();
		// Until the simulation finishes this field holds a running sum, not an average; e.g. 0.2,
		// 0.4 and 0.0 over 3 steps give 0.6.
		averageFragmentation+=frag;
		if (frag > maxFragmentation){
			maxFragmentation=frag;
		}

		//(6) Increase clock
		clock++;


		// clock was just increased, so it equals the number of steps run; with the sum 0.6 and
		// clock 3 the average is 0.2.
		if (SimulationHasFinised()) {
			//Divide Average memory fragmentation by total time
			averageFragmentation=averageFragmentation/clock;
		}

	}

	/*
	 * Set the size of RAM
	 */
	public void setRAM(int rs){
		this.ramSize = rs;
	}

	/*
	 * Signal the PT that a process has been moved in memory
	 */
	public void informPT(int oldAddress, int newAddress) {
		// Called by the memory manager while compacting, so the table keeps each process's current
		// address; run() frees memory through that address when a process ends.
		this.PT.relocateProcess(oldAddress, newAddress);
	}


	/*
	 * Returns true if nothing is left to run
	 */
	public boolean SimulationHasFinised(){
		// Terminated processes are deleted from the table in run(), so an empty table plus no
		// pending arrivals means nothing is left.
		if (this.arrivingProcesses.isEmpty() && this.PT.getNumberOfProcessesinProcessTable()==0 ){
			return true;
		} else{
			return false;
		}
	}

	/*
	 * Add the Process Scheduler
	 */
	public void addProcessScheduler(IProcessScheduler ps){
		this.pScheduler = ps;
	}

	/*
	 * Add the Memory Manager
	 */
	public void addMemoryManager(IMemoryManager ms){
		this.mScheduler = ms;
	}

	/*
	 * Get the time of SOS
	 */
	public long getTime(){
		return this.clock;
	}

	//-------------------------------------------------Used for animator----------------------------------------------------------------

	public int getNumberOfPartitionsInMemory(){
		return this.mScheduler.getNumberOfPartitionsInMemory();
	}

	public int getSizeOfPartitionInMemory(int position){
		return this.mScheduler.getSizeOfPartitionInMemory(position);
	}

	/*
	 * Return the PID of the process at the given memory position
	 */
	public int getPIDOfProcessInMemory(int position) {
		// position is an index among memory partitions; it is turned into an address and then into
		// the PID that the table holds for that address.
		int address=this.mScheduler.getAddressOfPartitionInMemory(position);
		return this.PT.getPIDOfProcessWithAddress(address);
	}

	/*
	 * Return the number of processes in the queue
	 */
	public int getNumberOfProcessesInQueue(){
		return this.pScheduler.getNumberOfProcessesInQueue();
	}

	/*
	 * Get the percentage of the process progress (for animator)
	 */
	public double getProgresssOfProcessInQueue(int i){
		return this.pScheduler.getProgresssOfProcessInQueue(i);
	}
	
	/*
	 * Return the PID of process.
	 */
	public int getPIDOfProcessInQueue(int position) {
		SOSProcess p = this.pScheduler.getProcessAtQueue(position);
		return this.PT.getPID(p);
	}

	public int getCPUProcess() {
		return this.PT.getPID( this.CPU );
	}

	/*
	* For the Process Table
	*/
	public int getNumberOfProcessesinProcessTable(){
	return this.PT.getNumberOfProcessesinProcessTable();
	}

	/*
	* Return process info as string
	*/
	public String getProcessInfoFromProcessTable(int i){
	return this.PT.getProcessInfoFromProcessTable(i);
	}

	//-------------------------------------------------Printing Information----------------------------------------------------------------

	/*
	 * Return the statistics at the end of simulation
	 */
	public String reportSimulationFindings(){
		String s="Name    AT    RT    TT\n";
		double ART = 0;
		double ATT = 0;
		for (int i=0;i<statistics.size();i++){
			s+=""+statistics.get(i).getName()+"          "+statistics.get(i).getAT()+"     "+statistics.get(i).getRT()+"     "+statistics.get(i).getTT()+"\n";
			ART += statistics.get(i).getRT();
			ATT += statistics.get(i).getTT();
		}

		ART= ART/statistics.size();
		ATT= ATT/statistics.size();
		s+="----------------------------";

		s+="\nAverage Response Time = "+(ART);

		s+="\nAverage TurnArround Time = "+(ATT);
		
		s += "\nTimes CPU was empty = " +  this.CPUEmptyCount;

		s += "\nNumber of times processes blocked = " + this.blockedCount;

		s += "\nNumber of times processes ended = " +  this.endCount;

		s += "\nNumber of the process scheduler preemptively changed a process = " + this.SchedulerSwitchCount;

		s += "\nNumber of the Memory manager compacted the memory = " + compactingCount;

		s += "\nAverage memory fragmentation = " + averageFragmentation;

		s += "\nMaximum memory fragmentation = " + maxFragmentation;

		return s;
	}


	/*
	 * overridden toString so we can print the scheduler
	 */
	public String toString(){
		// Both schedulers are dereferenced, so this needs addProcessScheduler and addMemoryManager
		// to have been called first; endSim() calls it too.
		return "Simple Operating System with "+ramSize+"MBs of RAM. Process scheduler: "+pScheduler.toString()+". Memory Manager: "+mScheduler.toString();
	}

	/* 
	 * Get process scheuler name
	 */
	public String getProcessScedullerInfo(){
		return this.pScheduler.toString();
	}

	/* 
	 * Get memory manager name
	 */
	public String getMemoryManagerInfo(){
		return this.mScheduler.toString();
	}
}
