/*
 * Counts restore sessions in three totals: all restores, successful ones and errored ones. A
 * summary feeds it one RestoreSessionEvent at a time through add. Each event raises the total and
 * exactly one of the two breakdown counters, so the total stays equal to their sum. The overloads
 * that take another RestoreStatistics merge or remove whole sets of totals, clear resets all three
 * to zero, and toXML renders the counts as attributes.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;
import com.welvolin.continuity.core.exceptions.stdexceptions.RestoreStatisticsException;

import java.io.Serializable;

public class RestoreStatistics implements Serializable 
{
	private static final long serialVersionUID = -6993692116246424311L;

	private long noOfRestores;
    private long noOfErrorRestores;
    private long noOfSuccessfulRestores;
    
    public RestoreStatistics() { }
    /**
     * Validates every argument before assigning any field. Each count must be at least zero, and
     * successful plus error must equal the total, so (5, 3, 2) is accepted while (5, 3, 1) throws.
     */
    public RestoreStatistics( long noOfRestores, long noOfSuccessfulRestores, long noOfErrorRestores) 
            throws RestoreStatisticsException
    {
    	if ( noOfRestores < 0 ) {
    		throw new RestoreStatisticsException( 
    				"The number of restores cannot be less than zero" );
    	}
		
		if ( noOfSuccessfulRestores < 0 ) {
			throw new RestoreStatisticsException( 
					"The number of successful restores cannot be less than zero" );
		}
		if ( noOfErrorRestores < 0 ) {
			throw new RestoreStatisticsException( 
					"The number of error restores cannot be less than zero" );
		}
		
		if ( (noOfSuccessfulRestores + noOfErrorRestores ) != noOfRestores ) {
			throw new RestoreStatisticsException( "The number of restores [" + noOfRestores + "] does not equal the " +
					"break down values of [" + (noOfSuccessfulRestores + noOfErrorRestores) + "]");
		}
		
		this.noOfRestores = noOfRestores;
		this.noOfErrorRestores = noOfErrorRestores;
		this.noOfSuccessfulRestores = noOfSuccessfulRestores;	
    }
    
    public long getNoOfRestores() {
        return noOfRestores;
    }
    /**
     * The setters check only that their single value is not negative; they do not recheck the
     * total against the breakdown.
     */
    public void setNoOfRestores( long noOfRestores )
            throws RestoreStatisticsException
    {
    	if ( noOfRestores < 0 ) {
    		throw new RestoreStatisticsException( 
    				"The number of restores cannot be less than zero" );
    	}
    	
        this.noOfRestores = noOfRestores;
    }
    public long getNoOfErrorRestores() {
        return noOfErrorRestores;
    }
    public void setNoOfErrorRestores( long noOfErrorRestores ) 
    		throws RestoreStatisticsException 
    {
    	if ( noOfErrorRestores < 0 ) {
    		throw new RestoreStatisticsException( 
    				"The number of error restores cannot be less than zero" );
    	}
    	
        this.noOfErrorRestores = noOfErrorRestores;
    }
    public long getNoOfSuccessfulRestores() {
        return noOfSuccessfulRestores;
    }
    public void setNoOfSuccessfulRestores( long noOfSuccessfulRestores )
            throws RestoreStatisticsException 
    {
    	if ( noOfSuccessfulRestores < 0 ) {
			throw new RestoreStatisticsException( 
					"The number of successful restores cannot be less than zero" );
		}
		
        this.noOfSuccessfulRestores = noOfSuccessfulRestores;
    }
    
    /**
     * Merges another set of totals field by field; a null argument leaves the counts unchanged.
     */
    public RestoreStatistics add( RestoreStatistics restoreStatistics ) 
    {
    	if ( restoreStatistics != null )
    	{
	    	noOfRestores            += restoreStatistics.getNoOfRestores();
	    	noOfSuccessfulRestores  += restoreStatistics.getNoOfSuccessfulRestores();
	    	noOfErrorRestores       += restoreStatistics.getNoOfErrorRestores();
    	}
    	
    	return this;
    }
    /**
     * An event with no reason is ignored entirely rather than counted as an error. Only SUCCESSFUL
     * counts as a success; every other reason goes to the error counter.
     */
    public RestoreStatistics add( RestoreSessionEvent event ) 
    {
    	if ( ( event != null ) && ( event.getReason() != null ) )
    	{
	    	RestoreSessionEventReason reason = event.getReason();
	    	
	    	noOfRestores++;
	    	
	    	if ( reason == RestoreSessionEventReason.SUCCESSFUL )
	    	{
	    		noOfSuccessfulRestores++;
	    	}
	    	else {
	    		noOfErrorRestores++;
	    	}
    	}
    	
    	return this;
    }
    
    /**
     * The inverse of add(RestoreStatistics), applied field by field; a null argument leaves the
     * counts unchanged.
     */
    public RestoreStatistics subtract( RestoreStatistics restoreStatistics ) 
    {
    	if ( restoreStatistics != null )
    	{
	    	noOfRestores            -= restoreStatistics.getNoOfRestores();
	    	noOfSuccessfulRestores  -= restoreStatistics.getNoOfSuccessfulRestores();
	    	noOfErrorRestores       -= restoreStatistics.getNoOfErrorRestores();
    	}
    	
    	return this;
    }
    
    /** Resets the values back to zero */
    public RestoreStatistics clear() 
    {
    	noOfRestores = 0L;
    	noOfSuccessfulRestores = 0L;
    	noOfErrorRestores = 0L;
    	
    	return this;
    }

    /**
     * Produces output such as <restore-statistics count='5' successful='3'  error='2'/>, with the
     * three current counts as attributes.
     */
    public String toXML()
	{		
		return "<restore-statistics count='" + getNoOfRestores() + "'" + 
				" successful='" + getNoOfSuccessfulRestores() + "' " +
				" error='" + getNoOfErrorRestores() + "'" +
				"/>";
	}
}
