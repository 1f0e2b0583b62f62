/*
 * Checks the memory managers' partition lists: the hole each fit picks, splitting and merging, and
 * external fragmentation before and after compaction. Through a whole simulation, it also checks
 * that compaction keeps memory and queue naming the same processes. withHoles builds the shared
 * layout with holes of 20, 10 and 50 MB.
 */
package zenvanex.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MemoryManagerTest {

	// Leaves 100 MB as: free 20 at 0, process at 20, free 10 at 30, process at 40, free 50 at 50.
	static MemoryManager withHoles(MemoryManager m) {
		for (int size : new int[]{20, 10, 10, 10})
			m.addProcess(size);
		m.deleteProcessAtAddress(0);
		m.deleteProcessAtAddress(30);
		return m;
	}

	@Test
	void eachFitChoosesItsPartition() {
		assertEquals(0, withHoles(new MS_FirstFit(100)).addProcess(10));
		assertEquals(30, withHoles(new MS_BestFit(100)).addProcess(10));
		assertEquals(50, withHoles(new MS_WorstFit(100)).addProcess(10));
		// NextFit resumes after its last allocation at 40: 10 splits the hole at 50, and 40 fills
		// the 40 left at 60 exactly; then nothing lies above 60, so the search wraps to 0, and
		// with only 5 and 10 MB left free, 50 fails.
		MemoryManager next = withHoles(new MS_NextFit(100));
		assertEquals(50, next.addProcess(10));
		assertEquals(60, next.addProcess(40));
		assertEquals(0, next.addProcess(15), "wraps around");
		assertEquals(-1, next.addProcess(50));
	}

	@Test
	void splitAndMergeWithFreeNeighbours() {
		MemoryManager m = new MS_FirstFit(100);
		assertEquals(0, m.addProcess(30));
		assertEquals(30, m.addProcess(30));
		assertEquals(60, m.addProcess(30));
		assertEquals(4, m.getNumberOfPartitionsInMemory());
		// -1 matches no base address and changes nothing; freeing 30 then 0 merges them into one
		// 60 MB hole.
		m.deleteProcessAtAddress(-1);
		m.deleteProcessAtAddress(30);
		m.deleteProcessAtAddress(0);
		assertEquals(3, m.getNumberOfPartitionsInMemory());
		assertEquals(60, m.getSizeOfPartitionInMemory(0));
		m.deleteProcessAtAddress(60);
		assertEquals(1, m.getNumberOfPartitionsInMemory());
		assertEquals(100, m.getSizeOfPartitionInMemory(0));
	}

	@Test
	void fragmentation() {
		MemoryManager m = withHoles(new MS_FirstFit(100));
		// 80 MB free with a largest hole of 50 gives 1 - 50/80 = 0.375; compaction turns all 80
		// into one hole, giving 0.
		assertEquals(1 - 50f / 80, m.calcFragmentation(), 1e-6);
		m.compact(new SOS());
		assertEquals(0f, m.calcFragmentation());
		m.addProcess(80);
		assertEquals(0f, m.calcFragmentation(), "nothing free");
	}

	@Test
	void compactionRelocatesTheProcessTable(@TempDir Path dir) throws Exception {
		// A ends and leaves a hole below B; C fits only once B has moved down to 0.
		Path f = dir.resolve("p.in");
		Files.writeString(f, "0 *$ 40 A\n1 ******$ 30 B\n2 **$ 50 C\n");
		SOS os = new SOS();
		os.setSimulationSetupFile(f.toString());
		os.setLoadProcessesFromFileOption(true);
		os.addProcessScheduler(new PS_FCFS());
		os.addMemoryManager(new MS_FirstFit(100));
		os.setupSimulation();
		for (int i = 0; i < 3; i++)
			os.run();
		// After three steps B, 30 MB, sits at 0 and C, 50 MB, follows it.
		assertEquals(30, os.getSizeOfPartitionInMemory(0));
		assertEquals(os.getPIDOfProcessInQueue(0), os.getPIDOfProcessInMemory(0));
		assertEquals(50, os.getSizeOfPartitionInMemory(1));
		assertEquals(os.getPIDOfProcessInQueue(1), os.getPIDOfProcessInMemory(1));
		while (!os.SimulationHasFinised())
			os.run();
		assertEquals(1, os.getNumberOfPartitionsInMemory());
		assertTrue(os.reportSimulationFindings().contains("compacted the memory = 1\n"));
	}
}
