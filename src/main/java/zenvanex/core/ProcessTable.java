/*
 * Keeps one slot per registered process, matched by object identity, holding its address and
 * state. Callers register a process with its address, change its state over time, and poll
 * checkForProcessesUnblocking, which moves blocked slots back to ready and into the given
 * scheduler after a fixed delay. Relocation and PID lookups can also go by address.
 */
package zenvanex.core;

import java.util.ArrayList;

public class ProcessTable {
	
	private ArrayList<ProcessSlot> table; // master copy of the process table
	
	private final int BLOCKINGTIME = 10; // i/o blocking time in ms
	
	public ProcessTable(){
		table = new ArrayList<ProcessSlot>();
	}
	
	public void setProcessState(SOSProcess p, STATE state, long t){

		if(p != null){		
			ProcessSlot ps = findInTable(p);
			// p must already be registered, since findInTable yields null otherwise.
			ps.changeStateTo(state, t);
		}
		
	}
	
	public void checkForProcessesUnblocking(IProcessScheduler s, long t){
		
		for(int i = 0; i < table.size(); i++){
			ProcessSlot ps = table.get(i);
			if(ps.getState() == STATE.BLOCKED){
				// For example, a process blocked at t=100 unblocks on the first poll with t at or
				// above 110.
				if((ps.getLastBlockedTime() + BLOCKINGTIME) <= t){
					ps.changeStateTo(STATE.READY, t);
					s.addProcess(ps.getProcess());
				}
			}
		}
		
	}
	
	private ProcessSlot findInTable(SOSProcess p){
		
		for(int i = 0; i < table.size(); i++){
			if(table.get(i).getProcess() == p){
				return table.get(i);
			}
		}
		return null;			
	}
	
	public int getPID(SOSProcess p){
		ProcessSlot ps = findInTable(p);
		if(ps == null){
			return -1;
		}
		else{
			return ps.getPID();
		}
	}
	
	public int getAddressOf(SOSProcess p){
		ProcessSlot ps = findInTable(p);
		if(ps != null){
			return ps.getAddress();
		}					
		return -1;						
	}
	
	public void deleteProcess(SOSProcess p){
		
		ProcessSlot ps = findInTable(p);
		if(ps != null){
			table.remove(ps);
		}
				
	}
	
	public void registerProcess(SOSProcess p, int address){
		table.add(new ProcessSlot(p, address));
	}
	
	public int getPIDOfProcessWithAddress(int address){
		for(int i = 0; i < table.size(); i++){
			if(table.get(i).getAddress() == address){
				return table.get(i).getPID();
			}
		}
		return -1;
	}
	
	
	public int getNumberOfProcessesinProcessTable(){
		return table.size();
	}
	
	public String getProcessInfoFromProcessTable(int i){
		return table.get(i).toString();
	}
	
	/**
	 * Updates every slot at oldAdd, not just the first one found.
	 */
	public void relocateProcess(int oldAdd, int newAdd){
		for(int i = 0; i < table.size(); i++){
			if(table.get(i).getAddress() == oldAdd){
				table.get(i).setAddress(newAdd);
			}
		}
	}
	
}
