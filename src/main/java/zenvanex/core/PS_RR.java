package zenvanex.core;

public class PS_RR extends ProcessScheduler {
	
	private int slices; // steps a process may run before it goes to the tail of the queue
	private SOSProcess running; // the process selected last, null once it is removed
	private int steps; // steps the running process has run since it was selected
	
	public PS_RR(int slices){
		this.slices = slices;
	}

	@Override
	public SOSProcess selectProcessToRun() {
		
		if(queue.isEmpty()){
			return null;
		}
		running = queue.get(0);
		steps = 0;
		return running;
	}

	/**
	 * Counts a step of the running process; after slices steps, when another process waits, it
	 * moves the running one to the tail of the queue and returns true.
	 */
	@Override
	public boolean preempt() {
		if(running == null){
			return false;
		}
		steps++;
		if(steps >= slices && queue.size() > 1){
			queue.remove(running);
			queue.add(running);
			return true;
		}
		return false;
	}

	@Override
	public void removeProcess(SOSProcess p) {
		queue.remove(p);
		if(p == running){
			running = null;
		}
	}

	@Override
	public void addProcess(SOSProcess p) {
		queue.add(p);
	}
	
	@Override
	public String toString(){
		return "Round Robin";
	}

}
