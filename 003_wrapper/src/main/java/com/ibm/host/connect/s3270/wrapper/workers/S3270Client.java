/*
 * Starts an s3270 child process, sends it one command line at a time, and ends it. startProcess
 * must run first, because it creates the process, the stdin writer, the UTF-8 stdout and stderr
 * readers, and the ProcessDataRequester that getResponse wraps in a new requester and receiver on
 * each call. sendCommand and isActive check the process before using it. endProcess sets every
 * process and stream field back to null, so a later startProcess begins from scratch. Logging goes
 * through S3270ClientUtility, so a null logger turns logging off instead of failing.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.wrapper.model.ProcessDataRequester;
import com.ibm.host.connect.s3270.wrapper.model.ProcessResponse;
import com.ibm.host.connect.s3270.wrapper.model.ProcessResponseReceiver;
import com.ibm.host.connect.s3270.wrapper.model.ProcessResponseRequester;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

public class S3270Client 
{
	 protected String executable;
	 protected ProcessBuilder processBuilder;
	 protected Process s3270Process;
	 
	 protected ExecutorService pool;
	 
	 protected PrintWriter s3270PrintWriter = null;
	 protected InputStream s3270NormalInputStream = null;
	 protected BufferedReader s3270Input = null;
	 protected InputStream s3270ErrorInputStream = null;
	 protected BufferedReader s3270Error = null;
	 /**
	  * Set only by startProcess; until then getResponse hands null to the requester and receiver.
	  */
	 protected ProcessDataRequester processDataRequester;
	 
	 protected ITerminalActivityLogger logger;
	 
	 protected Object specialData;
     
     /**
      * Used only inside log text, to tag this client's messages.
      */
     protected String rceSessionGroupId;

	 public S3270Client(String executable, ITerminalActivityLogger logger, Object specialData, String sessionInternalKey)
	 {
		 this.executable = executable;
		 this.pool = Executors.newSingleThreadExecutor();
		 this.logger = logger;
		 this.specialData = specialData;
	     this.rceSessionGroupId = sessionInternalKey;
	 }
	 
	 /**
	  * Returns null when the process is still running just after start, or an error message when
	  * it has already exited. Any process from an earlier call is ended first. Example: executable
	  * s3270 with parms [-trace, -connecttimeout, 40] runs the command line s3270 -trace
	  * -connecttimeout 40.
	  */
	 public String startProcess(ArrayList<String> parms) throws IOException 
	 {
	     if(s3270Process != null)
	     {
	    	 this.endProcess();
	     }

	     String response = null;

	     S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, specialData, "---------   Beginning of startProcess ---------- rceSessionGroupId is: " + this.rceSessionGroupId);

	     ArrayList<String> fullCommand = new ArrayList<String>();
	     fullCommand.add(executable);
	     if(parms != null && !parms.isEmpty())
	     {
		     fullCommand.addAll(parms);
	     }
	     String[] fullCommandArray = fullCommand.toArray(new String[0]);

	     processBuilder = new ProcessBuilder(fullCommandArray);
	     // The child inherits this JVM's environment, except that USER and USERNAME are set to
	     // empty strings.
	     Map<String, String> env = processBuilder.environment();
	     env.put("USER", "");
	     env.put("USERNAME", "");
	     
	     s3270Process = processBuilder.start();

	     s3270NormalInputStream = s3270Process.getInputStream();
	     s3270ErrorInputStream = s3270Process.getErrorStream();
	     
	     // All three pipes name UTF-8 explicitly, so the exchange does not depend on the platform
	     // default charset.
	     s3270PrintWriter = new PrintWriter(new OutputStreamWriter(s3270Process.getOutputStream(), Charset.forName("UTF-8")));
		 s3270Input = new BufferedReader(new InputStreamReader(s3270NormalInputStream, Charset.forName("UTF-8")));
		 s3270Error = new BufferedReader(new InputStreamReader(s3270ErrorInputStream, Charset.forName("UTF-8")));
		 processDataRequester = new ProcessDataRequester(this.s3270Process, s3270Input, s3270Error, this.logger, specialData);
		 
		 
		 // A process that has already exited has its stderr copied line by line into the ERROR
		 // log; readLine returns null at end of stream, which ends the loop.
		 if(!this.s3270Process.isAlive()){
			 response = "Error starting the process- rceSessionGroupId is: " + this.rceSessionGroupId; // error
			 S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, response);
		        String line;
		        while ((line = s3270Error.readLine()) != null)
		        {
		        	S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, line);
		        }
	    	 return response;
	     }
	 
	     
	 	 
		return response;
	  }
	  
	 /**
	  * Always returns an empty string. A live process has its streams closed and is then destroyed
	  * and awaited. A dead process only has its streams closed. With a null process both steps are
	  * skipped. In every case the fields are then cleared.
	  */
	 public String endProcess() 
	 {	
		String response = "";
		if(s3270Process != null && s3270Process.isAlive())
        {
 		   try
	       {
			   s3270PrintWriter.close();
			   s3270NormalInputStream.close();
			   s3270ErrorInputStream.close();
	       }
	       catch (IOException e)
	       {
	    	   // Problem closing - best effort
	       }
 		   
	       // Create new thread to perform killing
           Thread disconnectThread = new Thread(new Runnable() {
	           public void run()
	           {
	        	   // The field is cleared at the end of endProcess, possibly before this thread
	        	   // runs, so it is checked again here.
	        	   if(s3270Process != null)
	        	   {
	        		   s3270Process.destroy();
	        	   }
	           }
	       });
           disconnectThread.start();
           
           // waited records whether waitFor returned. If it was interrupted, the exit code is read
           // below only when the process has already ended, because exitValue throws
           // IllegalThreadStateException on a live process.
           boolean waited = false;
           try
	       {
	           // Blocks until the process ends. An interrupt is restored and execution falls
	           // through to the exitValue check below.
	           int exitValue = s3270Process.waitFor(); // returns when process ends
	           waited = true;
	           if(exitValue != 0)
	           {
	        	   S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.SEVERE, ITerminalActivityLogger.ACTIVITY, specialData, "- rceSessionGroupId is: " + this.rceSessionGroupId + " - Abnormal process termination - exit code: " + exitValue);
	   		   }
	       }
	       catch(InterruptedException e)
	       {
	    	   // interrupt status restored
	    	   Thread.currentThread().interrupt();
	       }
 		   
	       if(s3270Process != null && !waited && !s3270Process.isAlive())
	       {
	           int exitValue = s3270Process.exitValue();
	           if(exitValue != 0)
	           {
	        	   S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.SEVERE, ITerminalActivityLogger.ACTIVITY, specialData, "- rceSessionGroupId is: " + this.rceSessionGroupId + " - Abnormal process termination - exit code: " + exitValue);
	   		   }
	       }

        }
		else if(s3270Process != null)
		{
			// The process has already exited, so only its streams are closed and no exit code is
			// logged.
			try
			{
				s3270PrintWriter.close();
				s3270NormalInputStream.close();
				s3270ErrorInputStream.close();
			}
			catch (IOException e)
			{
				// Problem closing - best effort
			}
		}
		// With these cleared, isActive returns false and sendCommand returns its error until
		// startProcess runs again.
		s3270NormalInputStream = null;
		s3270ErrorInputStream = null;
		s3270Input = null;
		s3270PrintWriter = null;
		s3270Error = null;
		s3270Process = null;
		pool.shutdown();
		return response;
	}
	 
	 
	 
	/**
	 * Returns true only for a started process that is still running. Otherwise it logs at ERROR
	 * either a null-process notice, or the exit code plus the text ScreenUtility.getStreamData
	 * gives for the process's stdout and stderr.
	 */
	public boolean isActive()
	{
		boolean isActive = s3270Process != null && s3270Process.isAlive();
		if(s3270Process == null)
		{
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, "In isActive, s3270 process is null.");
		}
		else if(!s3270Process.isAlive())
		{
			int exitCode = s3270Process.exitValue();
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, "In isActive, s3270 is not alive.  Exit code=" + exitCode);
			
			InputStream inputStream = s3270Process.getInputStream();
			InputStream errorStream = s3270Process.getErrorStream();
			String inputString = ScreenUtility.getStreamData(inputStream);
			String errorString = ScreenUtility.getStreamData(errorStream);
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, "In isActive, s3270 is not alive.  Std output=" + inputString);
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, "In isActive, s3270 is not alive.  Error output=" + errorString);
		}
		return(isActive);	
   }
	 
	 
	/**
	 * Returns null once the command is written, or an error string when there is no live process.
	 * It reads no reply; getResponse collects output separately.
	 */
	public String sendCommand(String command) throws IOException, InterruptedException, ExecutionException, TimeoutException 
	{
		String response = null;
		if(s3270Process != null && s3270Process.isAlive())
		{
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, specialData, "----------- Start Command to s3270 --------------------- - rceSessionGroupId is: " + this.rceSessionGroupId);
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, specialData, command);
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, specialData, "----------- End Command to s3270 --------------------- - rceSessionGroupId is: " + this.rceSessionGroupId);
	    	s3270PrintWriter.println(command);  // newline triggers action
			// flush pushes the line through the buffered writer to the process at once; without it
			// the command could wait in the buffer.
			s3270PrintWriter.flush();
		}
		else
		{
			response = "s3270 Process has already terminated- rceSessionGroupId is: " + this.rceSessionGroupId; // error
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, "s3270 Process has already terminated");
		}
	    return response;
	}
	
	/**
	 * Builds a fresh requester and receiver over the shared ProcessDataRequester on each call,
	 * starts the requester, and then returns the response the receiver produces.
	 */
	public ProcessResponse getResponse()
	{
		ProcessResponse response = null;
		ProcessResponseRequester requester = new ProcessResponseRequester(this.processDataRequester);
		ProcessResponseReceiver receiver = new ProcessResponseReceiver(this.processDataRequester);
		requester.start();
		response = receiver.receiveProcessResponse();
		return response;
	}
	

}
