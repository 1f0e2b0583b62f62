/*
 * First-fit placement returns the index of the lowest-indexed free partition big enough for the
 * request, or -1 when none fits.
 */
package zenvanex.core;

public class MS_FirstFit extends MemoryManager {
	
	public MS_FirstFit(int RAMsize) {
		super(RAMsize);
	
	}		
	
	@Override
	public int findAvailablePartition(int size) {
		
		for(int i = 0; i < ram.size(); i++){
			MemoryPartition p = ram.get(i);
			if(p.isFree() && p.getSize() >= size)
				return i;			
		}
						
		return -1;
	}
	
	
	@Override
	public String toString(){
		return "First Fit";
	}
}
