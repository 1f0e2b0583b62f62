package zenvanex.core;

public class PS_SRTN extends PS_SJF {
	
	private SOSProcess running; // the process selected last, null once it is removed

	@Override
	public SOSProcess selectProcessToRun() {
		running = super.selectProcessToRun();
		return running;
	}

	/**
	 * True when a queued process has strictly fewer steps to run than the running one.
	 */
	@Override
	public boolean preempt() {
		if(running == null){
			return false;
		}
		for(int i = 0; i < queue.size(); i++){
			if(queue.get(i).getRemainingSteps() < running.getRemainingSteps()){
				return true;
			}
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
	public String toString(){
		return "Shortest Remaining Time Next";
	}

}
