/*
 * Mutable record of one memory region holding a base address, a size and a free flag, which starts
 * true and is toggled by occupy and release.
 */
package zenvanex.core;

public class MemoryPartition {
	private int baseAddress;
	private int size;
	private boolean freeFlag;
	
	public MemoryPartition(int bA, int s){
		baseAddress = bA;
		size = s;
		freeFlag = true;
	}
	
	public void setSize(int s){
		size = s;
	}
	
	public void setBaseAddress(int address){
		baseAddress = address;
	}
	
	public void release(){
		freeFlag = true;
	}
	
	public void occupy(){
		freeFlag = false;
	}
	
	public int getBaseAddress(){
		return baseAddress;
	}
	public int getSize(){
		return size;
	}
	
	public boolean isFree(){
		return freeFlag;
	}
	
	@Override
	public String toString(){
		// Short form, so a free partition at 0 of size 64 prints as BA=0 Sz=64 Fr.
		String s = "BA=" + baseAddress + " Sz=" + size;
		if(freeFlag){
			s +=  " Fr";
		}
		else{
			s += " Oc";
		}
		return s;
	}
	
}
