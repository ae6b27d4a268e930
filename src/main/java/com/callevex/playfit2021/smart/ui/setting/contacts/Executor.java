/*
 * Runs a batch of Runnable tasks and then calls a Callback once a shared CountDownLatch reaches
 * zero. Builder collects the tasks and the callback, and build copies each task into a Worker that
 * shares one latch counted to the number of tasks. execute starts this thread. It starts every
 * queued Worker and then waits on the latch, so whether the callback runs depends on the Workers
 * counting the latch down once each.
 */
package com.callevex.playfit2021.smart.ui.setting.contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public class Executor extends Thread{
  private Callback callback;

  public interface Callback{
    void onComplete();
  }

  private ConcurrentLinkedQueue<Worker> workers;
  private CountDownLatch latch;

  private Executor(List<Runnable> tasks,Callback callback){
    this.callback=callback;
    workers=new ConcurrentLinkedQueue<>();

    // The latch count equals the number of tasks, so await returns only after that many countDown
    // calls. With no tasks the count is zero, and the callback runs right away.
    latch=new CountDownLatch(tasks.size());

    for(Runnable task : tasks){
      workers.add(new Worker(task,latch));
    }
  }

  public void execute(){
    // Starts this Thread, which can happen only once. Calling execute a second time throws
    // IllegalThreadStateException.
    start();
  }

  @Override
  public void run() {
    while(true){
      Worker worker=workers.poll();

      if(worker==null){
        break;
      }

      worker.start();
    }

    // Wait until every worker has counted down before reporting completion.
    try{
      latch.await();
    } catch(InterruptedException e){
      // After an interrupt, the stack trace is printed and the callback still runs, possibly
      // before every task has finished.
      e.printStackTrace();
    }

    if(callback!=null){
      // The callback runs on this background thread, not on the thread that called execute.
      callback.onComplete();
    }
  }

  public static class Builder{
    private List<Runnable> tasks=new ArrayList<>();
    private Callback callback;

    public Builder add(Runnable task){
      tasks.add(task);
      return this;
    }

    public Builder callback(Callback callback){
      this.callback=callback;
      return this;
    }

    /**
     * The constructor turns the task list into Workers at once, so tasks added to the Builder
     * after build are not part of that Executor.
     */
    public Executor build(){
      return new Executor(tasks,callback);
    }
  }

}
