/*
 * Runs whole simulations through SOS and checks the report text: the built-in processes under each
 * scheduler and fit, response and turnaround times from a process file, a malformed file, blocking
 * on I/O, and the log written by endSim. runToEnd is the shared driver: it sets RAM, scheduler and
 * manager, calls setupSimulation, then steps until the simulation reports it has finished.
 */
package zenvanex.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SOSTest {

	@TempDir
	Path dir;

	static SOS runToEnd(SOS os, IProcessScheduler ps, IMemoryManager mm, int ram) {
		os.setRAM(ram);
		os.addProcessScheduler(ps);
		os.addMemoryManager(mm);
		os.setupSimulation();
		// The 10000-step cap keeps a simulation that never finishes from hanging the test; the
		// assertion after it then fails instead.
		for (int i = 0; i < 10000 && !os.SimulationHasFinised(); i++)
			os.run();
		assertTrue(os.SimulationHasFinised());
		return os;
	}

	SOS fromFile(String lines) throws Exception {
		File f = dir.resolve("processes.in").toFile();
		Files.writeString(f.toPath(), lines);
		SOS os = new SOS();
		os.setSimulationSetupFile(f.getPath());
		os.setLoadProcessesFromFileOption(true);
		return os;
	}

	@Test
	void builtInProcessesEndUnderEverySchedulerAndFit() {
		IProcessScheduler[] schedulers = {new PS_FCFS(), new PS_SJF(), new PS_SRTN(), new PS_RR(2)};
		for (IProcessScheduler ps : schedulers)
			assertTrue(runToEnd(new SOS(), ps, new MS_FirstFit(1024), 1024).reportSimulationFindings()
					.contains("processes ended = 22"), ps.toString());
		IMemoryManager[] managers = {new MS_NextFit(1024), new MS_BestFit(1024), new MS_WorstFit(1024)};
		for (IMemoryManager mm : managers)
			assertTrue(runToEnd(new SOS(), new PS_FCFS(), mm, 1024).reportSimulationFindings()
					.contains("processes ended = 22"), mm.toString());
		// With 128 MB not all built-in processes end, and V's row shows RT and TT of 0.
		String report = runToEnd(new SOS(), new PS_FCFS(), new MS_FirstFit(128), 128).reportSimulationFindings();
		assertFalse(report.contains("processes ended = 22"));
		assertTrue(report.contains("\nV          125     0     0\n"), "a dropped process counts as 0");
	}

	@Test
	void fileProcessesRunWithResponseAndTurnaroundTimes() throws Exception {
		// B is shorter than what A has left when it arrives, so SRTN switches to it once.
		SOS os = runToEnd(fromFile("0 ******$ 10 A\n1 *$ 10 B\n"), new PS_SRTN(), new MS_FirstFit(128), 128);
		String report = os.reportSimulationFindings();
		// RT is the first step's clock minus AT and TT the clock of '$' minus AT, so B ran its
		// first step at clock 2 and its '$' at 3, and A's '$' came at 8: nine clocks for nine
		// characters, none idle.
		assertTrue(report.startsWith("Name    AT    RT    TT\nA          0     0     8\nB          1     1     2\n"), report);
		assertTrue(report.contains("preemptively changed a process = 1\n"), report);
		assertTrue(report.contains("processes blocked = 0\n"), report);
		// Two processes that arrive together both end.
		runToEnd(fromFile("0 *$ 10 A\n0 *$ 10 B\n"), new PS_FCFS(), new MS_FirstFit(128), 128);
	}

	@Test
	void malformedFileFallsBackToBuiltInProcesses() throws Exception {
		// The second line lacks size and name; the test expects the 22 built-in processes to run
		// instead.
		SOS os = runToEnd(fromFile("0 **$ 10 A\n5 ***\n"), new PS_FCFS(), new MS_FirstFit(1024), 1024);
		assertTrue(os.reportSimulationFindings().contains("processes ended = 22"));
	}

	@Test
	void ioRequestBlocksForTenSteps() throws Exception {
		SOS os = runToEnd(fromFile("0 *@*$ 10 A\n"), new PS_FCFS(), new MS_FirstFit(128), 128);
		// '@' at clock 1 blocks A until clock 11, where it goes on after the '@'.
		String report = os.reportSimulationFindings();
		// '*' runs at 0, '@' at 1, the second '*' at 11 and '$' at 12, so TT is 12 and the clock
		// stands at 13 afterwards.
		assertTrue(report.contains("A          0     0     12\n"));
		assertEquals(13, os.getTime());
		os.run(); // a step after the end changes no finding
		assertEquals(report, os.reportSimulationFindings());
	}

	@Test
	void endSimWritesTheLog() throws Exception {
		SOS os = new SOS();
		File log = dir.resolve("log.out").toFile();
		os.setSimulationLogFile(log.getPath());
		os.setSaveLogToFileOption(true);
		runToEnd(os, new PS_RR(3), new MS_BestFit(256), 256).endSim();
		String s = Files.readString(log.toPath());
		assertTrue(s.startsWith("Simple Operating System with 256MBs of RAM. Process scheduler: Round Robin. Memory Manager: Best Fit"));
		assertTrue(s.contains("Average TurnArround Time = "));
	}
}
