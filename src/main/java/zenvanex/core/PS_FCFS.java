/*
 * First-come-first-served scheduler: processes join the shared queue in call order, but selection
 * picks the earliest arrival time rather than the queue position, and it never preempts.
 */
package zenvanex.core;

public class PS_FCFS extends ProcessScheduler {

	@Override
	public SOSProcess selectProcessToRun() {
		
		if(queue.isEmpty()){
			return null;
		}
		if(queue.size() == 1){
			return queue.get(0);
		}
		else{
			SOSProcess p = queue.get(0);			
			for(int i = 1; i < queue.size(); i++){
				// Strict less-than keeps the earlier-queued process when arrival times tie; the
				// chosen process is returned but stays in the queue.
				if(queue.get(i).getAT() < p.getAT()){
					p = queue.get(i);
				}
			}
			return p;
		}				
		
	}

	@Override
	public boolean preempt() {		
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
		return "First Come First Served";
	}
	
	public String info(){
		
		String s = "First Come First Served\n";
		
		if(!queue.isEmpty()){			
			for(int i = 0; i < queue.size(); i++){
				s += queue.get(i).toString();
				s += "\n";				
			}
		}
		else{
			s += "Queue is empty\n";
		}
		s += "-----------------------------\n";
		
		return s; 
	}


}
