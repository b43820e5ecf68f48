package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.FileRestoreEvent;
import com.welvolin.continuity.core.domain.event.SessionEventReason;
import com.welvolin.continuity.core.domain.queryparameters.EventQueryParameters;
import com.welvolin.continuity.core.domain.report.config.BandwidthSavingsDTO;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.Date;
import java.util.List;

public interface EventDao extends Dao<Event> {

    List<Event> retrieveLastBackups(int userId, int maxRows) throws DaoException;

    /**  Delete all Events for userId.
     *
     *  @param userId  ID of user to clear their events.
     *  @throws DaoException Thrown if a persistence error occurs. */
    void deleteByUser(int userId) throws DaoException;

    /**  Retrieve all Events that match the search critera.
     *
     *  @param criteria  Search criteria to match.
     *
     *  @return List of Events that matched criteria. May be empty but will not be null.
     *
     *  @throws DaoException Thrown if a persistence error occurs. */
    List<Event> retrieve(EventQueryParameters criteria) throws DaoException;

    List<Event> retrieveByUser(int userId) throws DaoException;

    List<Event> retrieveByUser(int userId, Date start, Date end) throws DaoException;

    /**
     * Takes user IDs as an int array, while countEvents and countTotalBandwidthSavingsForPeriod
     * take a List of Integer.
     */
    List<Event> retrieveByUsers(int[] userIds, Date start, Date end) throws DaoException;

    List<FileBackupEvent> retrieveFileBackupEventsByUser(int userId, long dateRestored) throws DaoException;

    List<FileRestoreEvent> retrieveFileRestoreEventsByUser(int userId, long dateRestored) throws DaoException;

    /**
     * The countEvents overloads and countTotalBandwidthSavingsForPeriod declare no DaoException,
     * unlike the other methods here. Persistence failures can therefore only reach callers as
     * unchecked exceptions.
     */
    long countEvents(EventType eventType, SessionEventReason[]  reasons, Date startDate, Date endDate, List<Integer> userIds);

    /**
     * This overload filters by server IDs and has no date range, while the other takes user IDs
     * plus start and end dates.
     */
    long countEvents(EventType eventType, SessionEventReason[] reasons, List<Integer> serverIds);

    BandwidthSavingsDTO countTotalBandwidthSavingsForPeriod(Date startDate, Date endDate, List<Integer> userIds);

}
