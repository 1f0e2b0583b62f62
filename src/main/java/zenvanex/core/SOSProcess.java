package zenvanex.core;

/**
 * A simulated process: its code holds one character a step, '*' CPU work, '@' an I/O request
 * and '$' the end.
 */
public class SOSProcess {
	private int AT; // arrival time
	private String code;
	private int size; // memory size in MB
	private String name;
	private int pc; // index of the next step in code
	private long RT; // response time, 0 until the first step runs
	private long TT; // turnaround time, 0 until '$' runs
	
	public SOSProcess(int AT, String code, int size, String name){
		this.AT = AT;
		this.code = code;
		this.size = size;
		this.name = name;
		pc = 0;
		RT = 0;
		TT = 0;
	}
	
	/**
	 * Runs the next step at the given clock and returns its character.
	 */
	public char execute(long clock){
		if(pc == 0){
			RT = clock - AT;
		}
		char c = code.charAt(pc++);
		if(c == '$'){
			TT = clock - AT;
		}
		return c;
	}
	
	public int getAT(){
		return AT;
	}
	
	public int getSize(){
		return size;
	}
	
	public String getName(){
		return name;
	}
	
	public long getRT(){
		return RT;
	}
	
	public long getTT(){
		return TT;
	}
	
	/**
	 * Share of the code executed, as a percentage from 0 to 100.
	 */
	public double getProgress(){
		return 100.0 * pc / code.length();
	}
	
	public int getRemainingSteps(){
		return code.length() - pc;
	}
	
	@Override
	public String toString(){
		return name + " AT=" + AT + " Sz=" + size;
	}
}
