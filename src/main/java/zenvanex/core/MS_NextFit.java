package zenvanex.core;

public class MS_NextFit extends MemoryManager {
	
	private int lastAddress; // base address of the partition allocated last, -1 before the first
	
	public MS_NextFit(int RAMsize) {
		super(RAMsize);
		lastAddress = -1;
	}
	
	/**
	 * As first fit, but the search begins at the partition after the one allocated last and wraps
	 * around; -1 when none fits.
	 */
	@Override
	public int findAvailablePartition(int size) {
		
		int start = 0;
		while(start < ram.size() && ram.get(start).getBaseAddress() <= lastAddress)
			start++;
		for(int n = 0; n < ram.size(); n++){
			int i = (start + n) % ram.size();
			MemoryPartition p = ram.get(i);
			if(p.isFree() && p.getSize() >= size){
				lastAddress = p.getBaseAddress();
				return i;
			}
		}
		
		return -1;
	}
	
	@Override
	public String toString(){
		return "Next Fit";
	}
}
