/*
 * Tallies servers for a consolidated report as a total plus successful and errored counts. Counts
 * can change one ConsolidatedServerSummary at a time through add and subtract, where the summary's
 * isError flag picks which counter moves, or by merging another ServersStatistics field by field.
 * The two ratio getters divide those counts by the server total. The increment methods raise one
 * counter on their own and leave the others alone.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServersStatisticsException;

import java.io.Serializable;

public class ServersStatistics implements Serializable 
{
	private static final long serialVersionUID = -6993692116246424311L;
	
	private long noOfServers;
    private long noOfSuccessful;
    private long noOfError;
    
    public ServersStatistics( ) { }
    /**
     * Sets only the successful and error counts, after checking that neither is negative; the
     * server total comes from setNoOfServers, add or incrementNoOfServers.
     */
    public ServersStatistics(long noOfSuccessful, long noOfError) 
            throws ServersStatisticsException
    {
		if ( noOfSuccessful < 0 ) {
			throw new ServersStatisticsException( 
					"The number of successful servers cannot be less than zero" );
		}
		if ( noOfError < 0 ) {
			throw new ServersStatisticsException( 
					"The number of errored servers cannot be less than zero" );
		}
		
		this.noOfSuccessful = noOfSuccessful;
		this.noOfError = noOfError;	
    }
    
    
    public long getNoOfServers() 
    {
        return noOfServers;
    }
    /**
     * Unlike the other two setters, this one accepts any value.
     */
    public void setNoOfServers(long noOfServers) 
    {
        this.noOfServers = noOfServers;
    }
    
    public long getNoOfSuccessful() 
    {
        return noOfSuccessful;
    }
    public void setNoOfSuccessful(long noOfSuccessful) 
            throws ServersStatisticsException 
    {
        if ( noOfSuccessful < 0 ) {
			throw new ServersStatisticsException( 
					"The number of successful servers cannot be less than zero" );
		}
    	
        this.noOfSuccessful = noOfSuccessful;
    }
    public long getNoOfError() 
    {
        return noOfError;
    }
    public void setNoOfError( long noOfError ) 
    		throws ServersStatisticsException 
    {
        if ( noOfError < 0 ) {
			throw new ServersStatisticsException( 
					"The number of errored servers cannot be less than zero" );
		}
        
    	this.noOfError = noOfError;
    }
    /**
     * Returns a fraction rather than a value out of 100, so 3 successful out of 4 servers gives
     * 0.75. With no servers it returns 0 instead of dividing by zero, which for doubles would give
     * NaN.
     */
    public double getPercentageSucceeded() 
    {
    	if ( noOfServers == 0 ) {
    		return 0;
    	}
    	
        double noSuccess = noOfSuccessful;
    	double total = noOfServers;
    	
    	return noSuccess / total;
    }

    public double getPercentageFailed() 
    {
    	if ( noOfServers == 0 ) {
    		return 0;
    	}
    	
    	double noFailed = noOfError;
    	double total = noOfServers;
    	
    	return noFailed / total;
    }
    
    /**
     * Merges another set of totals field by field; a null argument leaves the counts unchanged.
     */
    public ServersStatistics add( ServersStatistics serversStatistics) 
    {
    	if ( serversStatistics != null )
    	{
	    	noOfServers    += serversStatistics.getNoOfServers();
	    	noOfSuccessful += serversStatistics.getNoOfSuccessful();
	    	noOfError      += serversStatistics.getNoOfError();
    	}
    	
    	return this;
    }
    /**
     * Each non-null summary adds one server and adds one to either the error or the successful
     * counter, keeping the total equal to their sum.
     */
    public ServersStatistics add( ConsolidatedServerSummary serverSummary) 
    {
    	if ( serverSummary != null )
    	{
    		noOfServers++;
    		
    		if ( serverSummary.isError() ) {
    			noOfError++;
    		}
    		else {
    			noOfSuccessful++;
    		}
    	}
    	
    	return this;
    }
    
    /**
     * Undoes add for a summary that was added before; it relies on the summary's isError result
     * being the same as when it was added.
     */
    public ServersStatistics subtract( ConsolidatedServerSummary serverSummary) 
    {
    	if ( serverSummary != null )
    	{
    		noOfServers--;
    		
    		if ( serverSummary.isError() ) {
    			noOfError--;
    		}
    		else {
    			noOfSuccessful--;
    		}
    	}
    	
    	return this;
    }
    
    public ServersStatistics subtract( ServersStatistics serversStatistics) 
    {
    	if ( serversStatistics != null )
    	{
	    	noOfServers     -= serversStatistics.getNoOfServers();
	    	noOfSuccessful  -= serversStatistics.getNoOfSuccessful();
	    	noOfError       -= serversStatistics.getNoOfError();
    	}
    	
    	return this;
    }
    
    /** Resets all the totals back to zero */
    public ServersStatistics clear() 
    {
    	noOfServers = 0L;
    	noOfSuccessful = 0L;
    	noOfError = 0L;
    	
    	return this;
    }
    
    /**
     * Each increment raises one counter alone, so a caller using them must keep the total and the
     * breakdown in step itself.
     */
    public ServersStatistics incrementNoOfServers()
    {
    	noOfServers++;
    	
    	return this;
    }
    public ServersStatistics incrementNoOfSuccessful() 
    {
    	noOfSuccessful++;
    	
    	return this;
    }
    public ServersStatistics incrementNoOfError()
    {
    	noOfError++;
    	
    	return this;
    }

    public String toXML()
	{		
		return "<servers-statistics count='" + getNoOfServers() + "'" + 
				" successful='" + getNoOfSuccessful() + "' " +
				" error='" + getNoOfError() + "'" +
				"/>";
	}
}
