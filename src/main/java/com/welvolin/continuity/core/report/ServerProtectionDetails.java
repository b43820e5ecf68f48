/*
 * Holds the per-user protection summaries gathered for one run date and protection range, without
 * aggregating them. The builder takes the range, date and summaries in any order. build() passes
 * the builder's own list to the constructor, which stores that same list rather than a copy.
 */
package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Captures the details of the user protection details for a specified protection range.
 *
 * The details contain a list of user protection summaries for each user.
 */
public class ServerProtectionDetails implements Serializable {

	private Date runDate;
	private ProtectionRange protectionRange;
	private List<UserProtectionSummary> userProtectionSummaries;

	public ServerProtectionDetails(Date runDate, ProtectionRange protectionRange, List<UserProtectionSummary> userProtectionSummaries) {
		// These checks run only when assertions are enabled; otherwise null values are stored as
		// given.
		assert (protectionRange != null);
		assert (userProtectionSummaries != null);
		assert (runDate != null);
		this.runDate = runDate;
		this.protectionRange = protectionRange;
		this.userProtectionSummaries = userProtectionSummaries;
	}

	public Date getRunDate() {
		return runDate;
	}

	public ProtectionRange getProtectionRange() {
		return protectionRange;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this object.
	 */
	public List<UserProtectionSummary> getUserProtectionSummaries() {
		return userProtectionSummaries;
	}

	public static ServerProtectionDetailsBuilder builder() {
		return new ServerProtectionDetailsBuilder();
	}

	public static class ServerProtectionDetailsBuilder {

		private ProtectionRange protectionRange;
		private Date runDate;
		private List<UserProtectionSummary> userProtectionSummaries = new ArrayList<UserProtectionSummary>();

		public ServerProtectionDetailsBuilder forProtectionRange(ProtectionRange protectionRange) {
			this.protectionRange = protectionRange;
			return this;
		}

		public ServerProtectionDetailsBuilder forDate(Date runDate) {
			this.runDate = runDate;
			return this;
		}

		/**
		 * Wraps the number in a new ProtectionRange and delegates to the other overload.
		 */
		public ServerProtectionDetailsBuilder forProtectionRange(int range) {
			return forProtectionRange(new ProtectionRange(range));
		}

		public void addUserProtectionSummary(UserProtectionSummary userProtectionSummary) {
			assert (userProtectionSummary != null);
			userProtectionSummaries.add(userProtectionSummary);
		}

		/**
		 * Each call shares the builder's list, so objects from repeated build() calls share one
		 * list, and summaries added after build() also appear in objects already built.
		 */
		public ServerProtectionDetails build() {
			return new ServerProtectionDetails(runDate, protectionRange, userProtectionSummaries);
		}
	}
}
