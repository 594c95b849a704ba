/*
 * A boolean flag guarded by the gate's own monitor. await blocks callers while the gate is closed,
 * open sets the flag and wakes every waiter, and close only clears it.
 */
package unnamed;

/**
 * Gate class provides convenient synchronization interface.
 */
public final class Gate {
  private boolean opened;
  
  public Gate(boolean initiallyOpened) {
    opened = initiallyOpened;
  }
  
  public synchronized void close()
  {
    opened = false;
  }
  
  public synchronized void open()
  {
    opened = true;
    // Notify all waiting threads
    notifyAll();
  }
  
  public synchronized void await()
  {
    // Deal correctly with spurious wake-ups
    while ( !opened ) {
      try {
        wait();
      } catch ( Exception ex ) {}
    }
  }
  
  public synchronized void awaitMillis(long maxWaitTime)
  {
    long timeWaited = 0;
    long waitingStarted = System.currentTimeMillis();
    
    while ( timeWaited < maxWaitTime ) {
      try {
        // The loop keeps the argument above zero, since wait(0) would block with no time limit. A
        // maxWaitTime of zero or less returns at once.
        wait(maxWaitTime-timeWaited);
      } catch ( Exception ex ) {}
      
      long now = System.currentTimeMillis();
      timeWaited = now - waitingStarted;
    } 
  }
}
