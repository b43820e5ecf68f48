/*
 * Builds one user's consolidated report entry. A ran factory stamps the run time, forUser and
 * dateRange set the user and the reporting window, and statistics then filters a list of events to
 * that user and window, feeding each backup or restore session event into the held
 * BackupStatistics or RestoreStatistics. The user and range must be set before statistics is
 * called, because the isForUser and isInDateRange filters read them. The deprecated
 * protectionFactor path runs the same filters over backup events only and reduces them to a
 * single-user ProtectionFactor. The result can be rendered as XML, and equality, hashing and
 * ordering depend on the user alone.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;
import com.welvolin.continuity.core.domain.report.ProtectionFactor;
import com.welvolin.continuity.core.exceptions.stdexceptions.ConsolidatedSummaryException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProtectionFactorException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ConsolidatedUserSummary 
            implements ConsolidatedStatistics, Serializable, Comparable<ConsolidatedUserSummary> 
{
    private static final long serialVersionUID = -6993692116246424311L;

    private static final Logger log = Logger.getLogger( ConsolidatedUserSummary.class );
    
    /**
     * Moment the summary was produced; it is set by the ran factories and written to XML as
     * run-date only when present.
     */
    private Date runDate;
    
    private User user;
    /**
     * Starts as a default DateRange rather than null, so the null check in statistics only fails
     * after setReportRange(null).
     */
    private DateRange reportRange = new DateRange();
    
    /**
     * Filled only by the deprecated protectionFactor path; statistics neither reads nor resets it.
     */
    private ProtectionFactor protectionFactor = new ProtectionFactor();
    private BackupStatistics backupStatistics = new BackupStatistics();
    private RestoreStatistics restoreStatistics = new RestoreStatistics();
    
    /**
     * Both setErrorMessage overloads keep error and errorMessage in step, and toXML emits the
     * message only while error is true.
     */
    private boolean error;
    private String errorMessage;
    
    /**
     * @see com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedStatistics#getRunDate()
     */
    @Override
	public Date getRunDate() {
		return runDate;
	}
	public void setRunDate( Date runDate ) {
		this.runDate = runDate;
	}
	
	public User getUser() {
        return user;
    }
    public void setUser( User user ) {
        this.user = user;
    }
    public DateRange getReportRange() {
        return reportRange;
    }
    public void setReportRange( DateRange reportRange ) {
        this.reportRange = reportRange;
    }
    
    @Override
	public BackupStatistics getBackupStatistics( ) {
        return backupStatistics;
    }
    public void setBackupStatistics( BackupStatistics backupStatistics ) {
        this.backupStatistics = backupStatistics;
    }
    
    @Override
	public RestoreStatistics getRestoreStatistics( ) {
        return restoreStatistics;
    }
    public void setRestoreStatistics( RestoreStatistics restoreStatistics) {
        this.restoreStatistics = restoreStatistics;
        
    }
    
    public boolean isError() 
    {
		return error;
	}
	public void setError(boolean error) 
	{
		this.error = error;
	}
	public String getErrorMessage() 
	{
		return errorMessage;
	}
	/**
	 * A null message clears the error state and the stored text; any non-null value marks the
	 * summary as failed.
	 */
	public void setErrorMessage(String message) 
	{
		if ( message == null ) {
			error = false;
			errorMessage = null;
		}
		else {
			error = true;
			errorMessage = message;
		}
	}
	public void setErrorMessage( Throwable exception )
	{
		if ( exception == null ) 
		{
			error = false;
			errorMessage = null;
		}
		else 
		{
			error = true;
			
			// A NullPointerException often carries no message of its own, so a fixed prefix keeps
			// the stored text meaningful.
			if ( exception instanceof NullPointerException )
			{
				errorMessage = "NullPointer exception encountered:" + exception.getMessage(); 
			}
			else if ( exception == null )
			{
				errorMessage = "A null exception occurred"; 
			}
			else
			{
				errorMessage = exception.getMessage();	
			}
		}	
	}

    /**
     * Entry point of the fluent chain, for example
     * ran(date).forUser(user).dateRange(range).statistics(events).
     */
    public static ConsolidatedUserSummary ran( Date runDate )
	{
		ConsolidatedUserSummary summary = new ConsolidatedUserSummary();
		summary.setRunDate( runDate );
		
		return summary;
	}
	/**
	 * Gives midnight at the start of the given day; month is 1-based here, as in the five-argument
	 * form.
	 */
	public static ConsolidatedUserSummary ran( int year, int month, int date) {
		return ran( year, month, date, 0, 0 );
	}
	public static ConsolidatedUserSummary ran( int year, int month, int date, int hour, int minute )
	{
		// Calendar months are zero-based, so a month of 3 becomes 2, which is March. clear() first
		// zeroes the seconds and milliseconds that getInstance would otherwise carry over from the
		// current time. The default time zone applies.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set( year, month - 1, date, hour, minute );
		
		ConsolidatedUserSummary summary = new ConsolidatedUserSummary();
		summary.setRunDate( cal.getTime() );
		
		return summary;
	}
	
	/**
	 * Returns this so the setters can be chained after a ran factory.
	 */
	public ConsolidatedUserSummary forUser( User user)
    {
        setUser( user );
        
        return this;  
    }
	
	public ConsolidatedUserSummary dateRange( DateRange reportRange ) 
    {
        setReportRange( reportRange );
        
        return this;  
    }
	public ConsolidatedUserSummary dateRange( int year, int month, int day, int interval ) {
		setReportRange( DateRange.rangeFrom( year, month, day, interval) );
        
        return this;  
	}
	public ConsolidatedUserSummary dateRange( Date start, Date end ) 
    {
        setReportRange( new DateRange( start, end) );
        
        return this;  
    }
	
	
    public ConsolidatedUserSummary statistics( Event...events) 
            throws ConsolidatedSummaryException
    {
        return statistics(Arrays.asList( events) );
    }
    /**
     * The checks run in order, so the user is known to be non-null before its id is read. Because
     * the test is below 1, an id of 0 is rejected as well as negative ones.
     */
    public ConsolidatedUserSummary statistics( List<Event> events ) 
            throws ConsolidatedSummaryException 
    {
    	if ( getUser() == null ) {
    		throw new ConsolidatedSummaryException( "The user is null and should be set before calling calculate(List<Event>)" );
    	}
    	if ( getUser().getId() < 1 ) {
    		throw new ConsolidatedSummaryException( "The user is not valid because the id is negative" );
    	}
    	if ( getReportRange() == null  ) {
    		throw new ConsolidatedSummaryException( "The report range is null and should be set before calling calculate(List<Event>)" );
    	}
        
    	// A statistics object set to null through a setter is recreated here, so the summing below
    	// always has a target.
    	if ( backupStatistics == null ) {
        	backupStatistics = new BackupStatistics();
        }
        if ( restoreStatistics == null ) {
        	restoreStatistics = new RestoreStatistics();
        }
       
        
        // Counts are reset before summing, so calling statistics twice gives the totals of the
        // second list, not the sum of both lists.
        clear();
        
        try
        {
            // A null list fails here with a NullPointerException, which the catch block turns into
            // a ConsolidatedSummaryException.
            for ( Event event : events )
            {
                // Events that pass both filters but are neither backup nor restore session events
                // are skipped.
                if ( isForUser( event)  && isInDateRange( event ) )
                {
                	if ( event instanceof BackupSessionEvent ) 
                	{
                		sumBackupStatistics( (BackupSessionEvent) event );
                	}
                	else if ( event instanceof RestoreSessionEvent )
                	{
                		sumRestoreStatistics( (RestoreSessionEvent)event );
                	}
                }
            }
            
            return this;
        }
        catch ( Exception e )
        {
            log.error( "Error calculating consolidated user summary", e );
            
            // Clearing on failure stops half-summed counts from being read afterwards. A failure
            // while clearing is only logged, so the original cause is the one rethrown.
            try { clear( ); }
            catch ( Exception ex ) {
                log.warn( "Unable to clear consolidated user summary after an exception occurred", ex );
            }
            
            throw new ConsolidatedSummaryException( "Error calculating consolidated user summary", e );
        }
    }
    
    
    @Deprecated
    public ConsolidatedUserSummary protectionFactor( Event...events ) 
            throws ConsolidatedSummaryException
    {
        return protectionFactor( Arrays.asList( events ) );
    }
    /**
     * Unlike statistics, this path resets only the protection factor. Each backup event counts as
     * one success or failure, and then calculateProtectionFactor reduces the totals to a single
     * user.
     */
    @Deprecated
    public ConsolidatedUserSummary protectionFactor( List<Event> events ) 
            throws ConsolidatedSummaryException 
    {
        //First we check the initial state of the statistics
        if ( getUser() == null )
        {
            throw new ConsolidatedSummaryException( "The user is null and should be set before calling " + 
                    "calculate(List<Event>)" );
        }
        if ( getUser().getId() < 1 )
        {
            throw new ConsolidatedSummaryException( "The user is not valid because the id is negative" );
        }
        if ( getReportRange() == null )
        {
            throw new ConsolidatedSummaryException( "The report range is null and should be set before " + 
                    "calling calculate(List<Event>)" );
        }
        
        
        if ( protectionFactor != null ) {
            protectionFactor.clear();
        }
        
        try
        {
            //We then calculate the statistics for the user
            for ( Event event : events )
            {
                if ( isForUser( event )  && isInDateRange( event ) && event instanceof BackupSessionEvent ) {
                    sumProtectionFactor( (BackupSessionEvent) event );
                }
            }
            
            calculateProtectionFactor();
            
            return this;
        }
        catch ( Exception e )
        {
            log.error( "Error calculating consolidated user summary", e );
            
            try { protectionFactor.clear( ); }
            catch ( Exception ex ) {
                log.warn( "Unable to clear consolidated user summary after an exception occurred", ex );
            }
            
            throw new ConsolidatedSummaryException( "Error calculating consolidated user summary", e );
        }
    }
    
  
    /**
     * Relies on getUser() being non-null; both summing paths check this before looping. Matching
     * is by numeric id.
     */
    protected boolean isForUser( Event event )
    {
        return (event != null) && ( getUser().getId() == event.getUserId() );
    }
    
    protected boolean isInDateRange( Event event )
    {
    	Date date = null;

        if ( event == null ) {
            return false;
        }
        
        // A session summary is placed in the range by when the session started, and any other
        // event by its own date. An event without a date is treated as outside the range.
        if ( event instanceof SessionSummaryEvent ) {
        	SessionSummaryEvent sessionEvent = (SessionSummaryEvent) event;
        	date = sessionEvent.getStartTime();
        }
        else {
        	date = event.getDate();
        }
        
        if ( date == null ) {
        	return false;
        }
        

        return getReportRange().includes(date );
    }

    @Deprecated
    protected ConsolidatedUserSummary sumProtectionFactor( BackupSessionEvent event )
    {
        BackupSessionEventReason reason = event.getReason();
        
        // SUCCESSFUL, SOME_LOCKED and NO_ITEMS count as protected; every other reason, including a
        // null reason, counts as failed.
        if (  ( reason == BackupSessionEventReason.SUCCESSFUL )           ||
              ( reason == BackupSessionEventReason.SOME_LOCKED  )         ||
              ( reason == BackupSessionEventReason.NO_ITEMS )      ) 
        {
            protectionFactor.incrementSuccessful();
        }
        else {
            protectionFactor.incrementFailed();
        }
        
        return this;
    }
    
    @Deprecated
	protected ConsolidatedUserSummary calculateProtectionFactor( ) 
			throws ProtectionFactorException 
	{
    	// Collapses the per-backup counts into one user's outcome, and any success wins. For
    	// example, 2 successful and 5 failed becomes 1 successful and 0 failed, while 0 and 3
    	// becomes 0 and 1. With no backups at all, the user is counted as none-performed.
    	protectionFactor.setNoOfUsers( 1 );
    	
		if ( ( protectionFactor.getSuccessfulUserBackups() == 0 ) &&
		     ( protectionFactor.getFailedUserBackups() == 0 )  ) 
		{
			protectionFactor.setNonePerformedUserBackups( 1 );
		}
		else if ( protectionFactor.getSuccessfulUserBackups() > 0 )
		{
			protectionFactor.setSuccessfulUserBackups(1);
			protectionFactor.setFailedUserBackups(0);
			protectionFactor.setNonePerformedUserBackups(0);
		}
		else
		{
			protectionFactor.setSuccessfulUserBackups(0);
			protectionFactor.setFailedUserBackups(1);
			protectionFactor.setNonePerformedUserBackups(0);
		}

		return this;
	}
	
	/** Applies the backup statistics (i.e. the different counts based on the reason of a backup) to the statistics */
	protected ConsolidatedUserSummary sumBackupStatistics( BackupSessionEvent event ) 
	{
		backupStatistics.add( event );
		
		return this;
	}
	
	protected ConsolidatedUserSummary sumRestoreStatistics( RestoreSessionEvent event ) 
	{
		restoreStatistics.add( event );
		
		return this;
	}
	

	/**
	 * Resets only the backup and restore counts; the protection factor has its own reset in the
	 * deprecated path.
	 */
	protected ConsolidatedUserSummary clear( )
    {
        if ( backupStatistics != null ) {
        	backupStatistics.clear();
        }
        if ( restoreStatistics != null ) {
        	restoreStatistics.clear();
        }
        
        return this; 
    }
    
	/**
	 * These counters read whichever statistics objects are held now, so they reflect the last
	 * statistics call.
	 */
	public long noOfBackups() 
	{
		return getBackupStatistics().getNoOfBackups();
	}
	public long noOfSuccessfulBackups() 
	{
		return getBackupStatistics().getNoOfSuccessfulBackups();
	}
	public long noOfFailedBackups() 
	{
		return getBackupStatistics().getNoOfFailedBackups();
	}
	public long noOfErrorBackups() 
	{
		return getBackupStatistics().getNoOfErrorBackups();
	}
	
	public long noOfRestores() 
	{
		return getRestoreStatistics().getNoOfRestores();
	}
	public long noOfSuccessfulRestores() 
	{
		return getRestoreStatistics().getNoOfSuccessfulRestores();
	}
	public long noOfErrorRestores() 
	{
		return getRestoreStatistics().getNoOfErrorRestores();
	}
	
	/**
	 * @see com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedUserSummary#getProtectionFactor()
	 */
	@Deprecated
	public double calcProtectionFactor() 
	{
		return getProtectionFactor().getProtectionFactor();
	}
	
	@Deprecated
	public ProtectionFactor getProtectionFactor() 
	{
		return protectionFactor;
	}

	@Override
	public String toXML() 
	{
		// Null nested parts are left out rather than rendered empty. The run date is written in
		// local time to the second with no zone, and the error message is wrapped in CDATA so any
		// markup in it is not parsed.
		return "<consolidated-user-summary" + 
				( runDate == null ? "" : " run-date='" + 
					new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" ).format( runDate ) + "' " ) +
				" >" +
					( reportRange != null ? reportRange.toXML() : "" ) + 
					( user != null ? user.toXML() : "" ) +
					( protectionFactor != null ? protectionFactor.toXML() : "" ) + 
				 	( backupStatistics != null ? backupStatistics.toXML() : "" ) +
				 	( restoreStatistics != null ? restoreStatistics.toXML() : "" ) +
				 	(error ? "<error><![CDATA[" + errorMessage + "]]></error>" : "" ) +
				"</consolidated-user-summary>";
	}
	@Override
	public boolean equals( Object obj) {
		
		if ( !( obj instanceof ConsolidatedUserSummary ) ) {
			return super.equals( obj );
		}
		
		if ( obj == null ) {
			return false;
		}
		
		ConsolidatedUserSummary other = (ConsolidatedUserSummary) obj;
		
		//Equality on these is based on the user only
		boolean userEqual = false;
		// Two summaries are equal when their users are equal, whatever their counts or ranges;
		// hashCode likewise uses only the user.
		if ( ( user == null ) && ( other.getUser() == null ) ) {
			userEqual = true;
		}
		else if ( user != null ) {
			userEqual = user.equals( other.getUser() );
		}
		else  {
			userEqual = other.getUser().equals( user );
		}
		
		return userEqual;
	}
	
	@Override
	public int hashCode() {
		
		int hash = 7;
		
		// The hash depends only on the user; with no user it is 31 * 7 = 217.
		hash = 31 * hash + ( user != null ? user.hashCode() : 0 );
		
		return hash;
	}
	
	/** 
	 * Sorts based on the user; summaries without a user come first.
	 */
	@Override
	public int compareTo(ConsolidatedUserSummary o)
	{
		// A null argument sorts before this summary.
		if ( o == null ) {
			return 1;
		}
		
		if ( ( getUser() == null ) && ( o.getUser() == null ) ) {
			return 0;
		}
		else if ( ( getUser() != null ) && ( o.getUser() == null) ) {
			return 1;
		}
		else if ( ( getUser() == null ) && ( o.getUser() != null) ) {
			return -1;
		}
		
		// When both users are present, the order follows User's own compareTo.
		return getUser().compareTo(o.getUser() );
	}
	
    
}
