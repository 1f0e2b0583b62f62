/*
 * Scheduler contract for queuing and dequeuing processes, picking the next to run, deciding
 * preemption, and inspecting queued entries.
 */
package zenvanex.core;

public interface IProcessScheduler {

	SOSProcess selectProcessToRun();
	boolean preempt();
	void removeProcess(SOSProcess p);
	void addProcess(SOSProcess p);
	@Override
	public String toString();
	int getNumberOfProcessesInQueue();
	double getProgresssOfProcessInQueue(int index);
	SOSProcess getProcessAtQueue(int index);

}
