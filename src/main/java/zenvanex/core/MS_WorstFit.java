package zenvanex.core;

public class MS_WorstFit extends MemoryManager {
	
	public MS_WorstFit(int RAMsize) {
		super(RAMsize);
	}
	
	/**
	 * Returns the index of the largest free partition big enough, the lowest on ties, or -1 when
	 * none fits.
	 */
	@Override
	public int findAvailablePartition(int size) {
		
		int worst = -1;
		for(int i = 0; i < ram.size(); i++){
			MemoryPartition p = ram.get(i);
			if(p.isFree() && p.getSize() >= size && (worst == -1 || p.getSize() > ram.get(worst).getSize()))
				worst = i;
		}
		
		return worst;
	}
	
	@Override
	public String toString(){
		return "Worst Fit";
	}
}
