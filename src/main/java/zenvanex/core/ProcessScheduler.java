/*
 * Base scheduler holding the process queue that subclasses share; subclasses supply selection,
 * preemption and queue updates, while the index-based accessors here only read it.
 */
package zenvanex.core;

import java.util.ArrayList;

abstract class ProcessScheduler implements IProcessScheduler {
	
	protected ArrayList<SOSProcess> queue;
	
	public ProcessScheduler(){
		queue = new ArrayList<SOSProcess>();		
	}

	public abstract SOSProcess selectProcessToRun();
	public abstract boolean preempt();
	public abstract void removeProcess(SOSProcess p);
	public abstract void addProcess(SOSProcess p);
	public abstract String toString();
	
	public int getNumberOfProcessesInQueue(){
		return queue.size();
	}
	
	/**
	 * The index must be within the queue size, or the list access throws.
	 */
	public double getProgresssOfProcessInQueue(int i){
		return queue.get(i).getProgress();
	}
	
	public SOSProcess getProcessAtQueue(int i){
		return queue.get(i);
	}
	


}
