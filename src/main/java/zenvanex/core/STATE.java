package zenvanex.core;

public enum STATE {
    READY,            //the process can be selected by the scheduler
    RUNNING,          //currently running
    BLOCKED,          //can not be selected by the scheduler. Waiting for a resouce. Process i.e., wrote or read from file
    /**
     * SOS never sets NEW; an admitted process moves straight to READY.
     */
    NEW,              //just entered the system
    TERMINATED        //just ended. Will exit from system
}
