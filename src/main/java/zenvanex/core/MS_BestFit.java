package zenvanex.core;

public class MS_BestFit extends MemoryManager {
	
	public MS_BestFit(int RAMsize) {
		super(RAMsize);
	}
	
	/**
	 * Returns the index of the smallest free partition big enough, the lowest on ties, or -1 when
	 * none fits.
	 */
	@Override
	public int findAvailablePartition(int size) {
		
		int best = -1;
		for(int i = 0; i < ram.size(); i++){
			MemoryPartition p = ram.get(i);
			if(p.isFree() && p.getSize() >= size && (best == -1 || p.getSize() < ram.get(best).getSize()))
				best = i;
		}
		
		return best;
	}
	
	@Override
	public String toString(){
		return "Best Fit";
	}
}
