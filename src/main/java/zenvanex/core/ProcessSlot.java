package zenvanex.core;

public class ProcessSlot {
	
	/**
	 * Static, so numbering is shared by all slots.
	 */
	private static int count = 0; // tracks the # of PCBs (process slot objects) and is always increasing, even when we remove a PCB from the process table
	
	private SOSProcess proc;
	private int PID; // unique identifier associated with the actual process
	private int memoryAddress; // address of the actual process in RAM
	private STATE state;
	private long lastBlockedTime;
	private long timeStarted;
	
	public ProcessSlot(SOSProcess p, int ma){
		proc = p;
		// Post-increment: the first slot gets PID 0, and a deleted slot's PID is not reused.
		PID = count++;
		memoryAddress = ma;	
		state = STATE.NEW;	
		// -1 marks never blocked and never started.
		lastBlockedTime = -1;
		timeStarted = -1;
	}
	
	public void setAddress(int ma){
		memoryAddress = ma;
	}
	
	public SOSProcess getProcess(){
		return proc;
	}
	
	
	public int getPID(){
		return PID;
	}
	
	public int getAddress(){	
		return memoryAddress;
	}
	
	/**
	 * Every BLOCKED transition overwrites lastBlockedTime; only the first switch to RUNNING sets
	 * timeStarted.
	 */
	public void changeStateTo(STATE s, long time){
		state = s;	
		if(s == STATE.BLOCKED){
			lastBlockedTime = time;
		}
		else if(s == STATE.RUNNING && timeStarted == -1){
			timeStarted = time;
		}
	}
	
	public long getLastBlockedTime(){
		return lastBlockedTime;
	}
	
	public STATE getState(){
		return state;
	}
	
	@Override
	public String toString(){
		return PID + "   " + proc.getAT() + "ms   " + proc.getSize() + "MB   0x" + memoryAddress + "   " + state;
	}
	
}
