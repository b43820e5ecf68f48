package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A utility class to contain the information that the client
 * seeks regarding the active sessions on the server.
 */
public class ServerSessionSummary implements Serializable {
    private Date date;
    /**
     * The constructor always replaces this initial list.
     */
    private List<ServerSession> serverSessions = new ArrayList<>();

    public ServerSessionSummary(List<ServerSession> serverSessions) {
        // The summary is dated at the moment of construction.
        this(new Date(), serverSessions);
    }

    /**
     * Constructor
     *
     * @param date the date that the summary is valid as of
     * @param serverSessions the active sessions on the server
     */
    public ServerSessionSummary(Date date, List<ServerSession> serverSessions) {
        if (date == null) {
            throw new IllegalArgumentException("The date must be specified.");
        }
        if (serverSessions == null) {
            throw new IllegalArgumentException("The server sessions must be specified.");
        }

        this.date = date;
        // The list is stored without copying, so later changes by the caller show in
        // activeSessions and numberOfActiveSessions.
        this.serverSessions = serverSessions;
    }

    /**
     * @return the date that the summary is valid as of
     */
    public Date getDate() {
        return date;
    }

    /**
     * @return an immutable list of the active sessions on the server.
     */
    public List<ServerSession> activeSessions() {
        // This is a read-only view, not a copy: it reflects later changes to the backing list.
        return Collections.unmodifiableList(serverSessions);
    }

    public long numberOfActiveSessions() {
        return serverSessions.size();
    }

    public static ServerSessionSummaryBuilder builder() {
        return new ServerSessionSummaryBuilder();
    }

    public static class ServerSessionSummaryBuilder {
        private Date date;
        private List<ServerSession> serverSessions = new ArrayList<>();

        /**
         * @param date the date that the summary is valid as of
         */
        public ServerSessionSummaryBuilder asAt(Date date) {
            if (date == null) {
                throw new IllegalArgumentException("The date must be specified.");
            }

            this.date = date;

            return this;
        }

        /**
         * Falls back to the current time when asAt(Date) was never called. That date is kept, so
         * later builds reuse it.
         */
        private Date asAt() {
            if (date == null) {
                date = new Date();
            }

            return date;
        }

        /**
         * Returns void, so unlike asAt it cannot be chained.
         */
        public void session(ServerSession serverSession) {
            if (serverSession == null) {
                throw new IllegalArgumentException("The server session must be specified.");
            }

            serverSessions.add(serverSession);
        }

        public ServerSessionSummary build() {
            // The builder's own list is passed in, so sessions added after build() also appear in
            // summaries already built.
            return new ServerSessionSummary(asAt(), serverSessions);
        }
    }

}
