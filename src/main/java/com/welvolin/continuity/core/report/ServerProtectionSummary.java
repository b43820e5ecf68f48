/*
 * Turns per-user protection summaries into server-wide figures: a protection rating, per-group
 * breakdowns, a protection outcome and the list of unprotected users. The constructor does all of
 * this in one pass, feeding each user summary to three builders and building them at the end, so
 * the object is complete once constructed. The group-filtered queries recombine the stored
 * per-group results on demand rather than revisiting users. The builder gathers summaries and
 * hands them to the constructor as an array.
 */
package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Captures the details of the overall protection summary for a particular protection range.
 * <p/>
 * The detail contains the protection rating, the protection groups and the protection outcome of the users, along with the list of
 * unprotected users. Ratings and outcomes can also be obtained for a selection of groups.
 */
public class ServerProtectionSummary implements Serializable {
	private ProtectionRating protectionRating;
	private ProtectionGroups protectionGroups;
	private ProtectionOutcome protectionOutcome;
	private ProtectionRange protectionRange;
	/**
	 * This list is filled only during construction and is exposed only through a read-only view.
	 */
	private List<UserProtectionSummary> unprotectedUsers = new ArrayList<UserProtectionSummary>();
	private Date runDate;

	public ServerProtectionSummary(Date runDate, ProtectionRange protectionRange, UserProtectionSummary[] userProtectionSummaries) {
		this.protectionRange = protectionRange;
		this.runDate = runDate;

		summariseUserProtectionSummaries(userProtectionSummaries);
	}

	public ProtectionRating getProtectionRating() {
		return protectionRating;
	}

	public ProtectionRating getProtectionRating(String... groups) {
		return getProtectionRating(Arrays.asList(groups));
	}

	/**
	 * Adds up the raw counts of each group whose name is in the list and builds a fresh rating, so
	 * the factors come from the combined counts, not from averaging group factors. For example,
	 * group A with 3 protected and 1 failing, plus group B with 1 protected and 3 with no backups,
	 * give 4 protected of 8, a protected factor of 0.5. Names that match no group add nothing, and
	 * an empty list yields zero counts and factors of 0.
	 */
	public ProtectionRating getProtectionRating(List<String> groups) {
		long protectedUsers = 0;
		long unprotectedUsersWithFailingBackups = 0;
		long unprotectedUsersWithNoBackups = 0;

		List<GroupProtectionSummary> groupProtectionSummaries = protectionGroups.getGroupProtectionSummaries();
		for (GroupProtectionSummary groupProtectionSummary : groupProtectionSummaries) {
			// Each group summary is tested once with contains, so repeating a name in the list
			// does not count that group twice.
			if (groups.contains(groupProtectionSummary.getGroupName())) {
				ProtectionRating groupProtectionRating = groupProtectionSummary.getProtectionRating();
				protectedUsers += groupProtectionRating.getProtectedUsers();
				unprotectedUsersWithFailingBackups += groupProtectionRating.getUnprotectedUsersWithFailingBackups();
				unprotectedUsersWithNoBackups += groupProtectionRating.getUnprotectedUsersWithNoBackups();
			}
		}
		return new ProtectionRating(protectedUsers, unprotectedUsersWithFailingBackups, unprotectedUsersWithNoBackups);
	}

	public ProtectionGroups getProtectionGroups() {
		return protectionGroups;
	}

	public ProtectionOutcome getProtectionOutcome() {
		return protectionOutcome;
	}

	public ProtectionOutcome getProtectionOutcome(String... groups) {
		return getProtectionOutcome(Arrays.asList(groups));
	}

	/**
	 * Feeds the outcome of each matching group into a fresh outcome builder; names that match no
	 * group are ignored.
	 */
	public ProtectionOutcome getProtectionOutcome(List<String> groups) {
		ProtectionOutcome.ProtectionOutcomeBuilder builder = ProtectionOutcome.builder();

		List<GroupProtectionSummary> groupProtectionSummaries = protectionGroups.getGroupProtectionSummaries();
		for (GroupProtectionSummary groupProtectionSummary : groupProtectionSummaries) {
			if (groups.contains(groupProtectionSummary.getGroupName())) {
				ProtectionOutcome protectionOutcome = groupProtectionSummary.getProtectionOutcome();
				builder.evaluate(protectionOutcome);
			}
		}

		return builder.build();
	}

	public List<UserProtectionSummary> getUnprotectedUsers() {
		return Collections.unmodifiableList(unprotectedUsers);
	}

	public ProtectionRange getProtectionRange() {
		return protectionRange;
	}

	public Date getRunDate() {
		return runDate;
	}

	public static ServerProtectionSummaryBuilder builder() {
		return new ServerProtectionSummaryBuilder();
	}

	/**
	 * The rating, groups and outcome fields stay null until the three builders are built at the
	 * end of this method. The constructor calls it last, after storing the date and range.
	 */
	private void summariseUserProtectionSummaries(UserProtectionSummary[] userProtectionSummaries) {
		ProtectionRating.ProtectionRatingBuilder protectionRatingBuilder = ProtectionRating.builder();
		ProtectionGroups.ProtectionGroupsSummaryBuilder protectionGroupSummaryBuilder = ProtectionGroups.builder();
		ProtectionOutcome.ProtectionOutcomeBuilder protectionOutcomeBuilder = ProtectionOutcome.builder();

		for (UserProtectionSummary currentUserProtectionSummary : userProtectionSummaries) {
			protectionRatingBuilder.evaluate(currentUserProtectionSummary);
			protectionGroupSummaryBuilder.evaluate(currentUserProtectionSummary);
			protectionOutcomeBuilder.evaluate(currentUserProtectionSummary);

			// Users are appended in input order, so the unprotected list keeps the order in which
			// summaries were added.
			if (currentUserProtectionSummary.isUnprotected()) {
				unprotectedUsers.add(currentUserProtectionSummary);
			}
		}
		this.protectionRating = protectionRatingBuilder.build();
		this.protectionGroups = protectionGroupSummaryBuilder.build();
		this.protectionOutcome = protectionOutcomeBuilder.build();
	}

	public static class ServerProtectionSummaryBuilder {

		private Date runDate;
		private ProtectionRange protectionRange;
		private List<UserProtectionSummary> userProtectionSummaryList = new ArrayList<UserProtectionSummary>();

		public ServerProtectionSummaryBuilder forDate(Date runDate) {
			this.runDate = runDate;
			return this;
		}

		public ServerProtectionSummaryBuilder forProtectionRange(ProtectionRange protectionRange) {
			this.protectionRange = protectionRange;
			return this;
		}

		public ServerProtectionSummaryBuilder forProtectionRange(int range) {
			return forProtectionRange(new ProtectionRange(range));
		}

		public ServerProtectionSummaryBuilder addUserProtectionSummary(UserProtectionSummary userProtectionSummary) {
			userProtectionSummaryList.add(userProtectionSummary);
			return this;
		}

		/**
		 * Builds a summary from the given identity, group, last-successful-backup date and events.
		 * Every other detail gets a fixed value: the current time for the dates, 100 for allocated
		 * quota and 10 for used quota.
		 */
		public ServerProtectionSummaryBuilder addUserProtectionSummary(Integer userId, String userName, Integer groupId, String groupName,
																	   Date lastSuccessfulBackup, UserEventDetails... userEventDetails) {

			UserProtectionDetails protectionDetails = UserProtectionDetails.createUserProtectionDetails(userId, userName, groupId, groupName,
					lastSuccessfulBackup, "FullName", new Date(), new Date(), 100L, 10L, "ABC", "127.0.0.1", "aa:aa:aa:aa:aa", "Windows", "1.0",
					new Date(), userEventDetails);

			UserProtectionSummary summary = UserProtectionSummary.createUserProtectionSummaryFor(protectionDetails);
			return addUserProtectionSummary(summary);
		}

		public ServerProtectionSummary build() {
			// The array is a copy of the list taken at this point, and the summary is computed
			// immediately, so summaries added to the builder afterwards do not change an object
			// already built.
			return new ServerProtectionSummary(runDate, protectionRange, userProtectionSummaryList.toArray(new UserProtectionSummary[userProtectionSummaryList.size()]));
		}
	}
}
