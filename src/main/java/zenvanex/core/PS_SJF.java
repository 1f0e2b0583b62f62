package zenvanex.core;

public class PS_SJF extends ProcessScheduler {

	/**
	 * Picks the queued process with the fewest steps still to run; ties keep the earlier queue
	 * position.
	 */
	@Override
	public SOSProcess selectProcessToRun() {
		
		if(queue.isEmpty()){
			return null;
		}
		SOSProcess p = queue.get(0);
		for(int i = 1; i < queue.size(); i++){
			if(queue.get(i).getRemainingSteps() < p.getRemainingSteps()){
				p = queue.get(i);
			}
		}
		return p;
	}

	@Override
	public boolean preempt() {
		// Non-preemptive: the selected process runs until it blocks or ends.
		return false;
	}

	@Override
	public void removeProcess(SOSProcess p) {
		queue.remove(p);
	}

	@Override
	public void addProcess(SOSProcess p) {
		queue.add(p);
	}
	
	@Override
	public String toString(){
		return "Shortest Job First";
	}

}
