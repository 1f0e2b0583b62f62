/*
 * Drives each scheduler by hand with processes of 5, 3 and 3 steps, calling select, preempt and
 * remove in the order a simulator would. JUnit makes a new instance for each test, so steps
 * executed on a in one test do not carry into another.
 */
package zenvanex.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SchedulerTest {

	SOSProcess a = new SOSProcess(0, "****$", 10, "A");
	SOSProcess b = new SOSProcess(1, "**$", 10, "B");
	SOSProcess c = new SOSProcess(2, "**$", 10, "C");

	static IProcessScheduler queued(IProcessScheduler s, SOSProcess... ps) {
		for (SOSProcess p : ps)
			s.addProcess(p);
		return s;
	}

	@Test
	void fcfsTakesTheEarliestArrivalAndListsTheQueue() {
		PS_FCFS s = (PS_FCFS) queued(new PS_FCFS(), b, a);
		assertSame(a, s.selectProcessToRun());
		assertEquals("First Come First Served\nB AT=1 Sz=10\nA AT=0 Sz=10\n-----------------------------\n", s.info());
		assertFalse(s.preempt());
		s.removeProcess(a);
		s.removeProcess(b);
		assertNull(s.selectProcessToRun());
	}

	@Test
	void sjfTakesTheFewestStepsLeftAndNeverPreempts() {
		// b and c tie at 3 steps and b is earlier in the queue; after three steps a has 2 left and
		// wins.
		IProcessScheduler s = queued(new PS_SJF(), a, b, c);
		assertSame(b, s.selectProcessToRun());
		a.execute(0);
		a.execute(1);
		a.execute(2);
		assertSame(a, s.selectProcessToRun());
		assertFalse(s.preempt());
	}

	@Test
	void srtnPreemptsForAShorterProcessUntilTheRunningOneIsRemoved() {
		IProcessScheduler s = queued(new PS_SRTN(), a);
		assertSame(a, s.selectProcessToRun());
		assertFalse(s.preempt());
		s.addProcess(b);
		assertTrue(s.preempt());
		assertSame(b, s.selectProcessToRun());
		assertFalse(s.preempt());
		s.removeProcess(b);
		assertFalse(s.preempt());
	}

	@Test
	void roundRobinMovesTheRunningProcessToTheTailAfterItsSlices() {
		IProcessScheduler s = queued(new PS_RR(2), a);
		assertSame(a, s.selectProcessToRun());
		assertFalse(s.preempt());
		assertFalse(s.preempt(), "nobody else waits");
		s.addProcess(b);
		// This is the third counted step against two slices, and b now waits, so a moves behind b.
		assertTrue(s.preempt());
		assertSame(b, s.selectProcessToRun());
		assertSame(a, s.getProcessAtQueue(1));
		assertFalse(s.preempt());
		s.removeProcess(b);
		assertFalse(s.preempt(), "a removed process is forgotten");
	}
}
