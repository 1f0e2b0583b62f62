/*
 * Contract for placing processes by size, freeing them by address, compaction, and reporting
 * partitions and fragmentation.
 */
package zenvanex.core;

public interface IMemoryManager {

	int addProcess(int size);
	void deleteProcessAtAddress(int address);
	void compact(SOS sos);
	int getNumberOfPartitionsInMemory();
	int getSizeOfPartitionInMemory(int index);
	int getAddressOfPartitionInMemory(int index);
	float calcFragmentation();
	public String toString();

	
}
