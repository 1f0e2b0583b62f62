package zenvanex.core;

import java.util.ArrayList;

abstract class MemoryManager implements IMemoryManager {
	
	/**
	 * Partitions in address order; together they cover the whole RAM.
	 */
	protected ArrayList<MemoryPartition> ram;
	
	public MemoryManager(int RAMsize){
		ram = new ArrayList<MemoryPartition>();
		ram.add(new MemoryPartition(0, RAMsize));
	}
	
	public abstract int findAvailablePartition(int size);
	public abstract String toString();
	
	/**
	 * Occupies the partition that the fit chooses, splitting off the rest as a free partition
	 * right after it. Returns its base address, or -1 when nothing fits.
	 */
	public int addProcess(int size){
		int i = findAvailablePartition(size);
		if(i == -1){
			return -1;
		}
		MemoryPartition p = ram.get(i);
		if(p.getSize() > size){
			ram.add(i + 1, new MemoryPartition(p.getBaseAddress() + size, p.getSize() - size));
			p.setSize(size);
		}
		p.occupy();
		return p.getBaseAddress();
	}
	
	/**
	 * Releases the partition at that base address and merges it with free neighbours; an unknown
	 * address changes nothing.
	 */
	public void deleteProcessAtAddress(int address){
		for(int i = 0; i < ram.size(); i++){
			MemoryPartition p = ram.get(i);
			if(p.getBaseAddress() == address){
				p.release();
				if(i + 1 < ram.size() && ram.get(i + 1).isFree()){
					p.setSize(p.getSize() + ram.remove(i + 1).getSize());
				}
				if(i > 0 && ram.get(i - 1).isFree()){
					ram.get(i - 1).setSize(ram.get(i - 1).getSize() + ram.remove(i).getSize());
				}
				return;
			}
		}
	}
	
	/**
	 * Moves the occupied partitions down to the lowest addresses, keeping their order, and leaves
	 * the free memory as one partition at the top.
	 */
	public void compact(SOS sos){
		ArrayList<MemoryPartition> compacted = new ArrayList<MemoryPartition>();
		int address = 0;
		int free = 0;
		for(int i = 0; i < ram.size(); i++){
			MemoryPartition p = ram.get(i);
			if(p.isFree()){
				free += p.getSize();
			}
			else{
				if(p.getBaseAddress() != address){
					sos.informPT(p.getBaseAddress(), address);
					p.setBaseAddress(address);
				}
				compacted.add(p);
				address += p.getSize();
			}
		}
		if(free > 0){
			compacted.add(new MemoryPartition(address, free));
		}
		ram = compacted;
	}
	
	public int getNumberOfPartitionsInMemory(){
		return ram.size();
	}
	
	public int getSizeOfPartitionInMemory(int index){
		return ram.get(index).getSize();
	}
	
	public int getAddressOfPartitionInMemory(int index){
		return ram.get(index).getBaseAddress();
	}
	
	/**
	 * External fragmentation: 1 - largest free partition / all free memory, 0 when nothing is free.
	 */
	public float calcFragmentation(){
		int free = 0;
		int largest = 0;
		for(int i = 0; i < ram.size(); i++){
			MemoryPartition p = ram.get(i);
			if(p.isFree()){
				free += p.getSize();
				largest = Math.max(largest, p.getSize());
			}
		}
		if(free == 0){
			return 0f;
		}
		return 1f - (float)largest / free;
	}
}
