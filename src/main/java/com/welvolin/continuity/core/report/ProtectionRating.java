/*
 * Counts protected users and the two kinds of unprotected users, those with failing backups and
 * those with no backups at all, and derives the share of the total that each side makes up. The
 * builder takes one user summary at a time and sorts it into one of the three counts. build() then
 * hands the counts to the constructor, which computes both factors once. Only getters are public
 * afterwards, so a built rating does not change.
 */
package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Captures the details of the protection rating for a particular protection range.
 * <p/>
 * The detail contains the number of protected and unprotected users in the range, along with the factors of these values based on the total number of users
 * in the group.
 */
public class ProtectionRating implements Serializable {
	private long protectedUsers;
	private UnprotectedUserCounter unprotectedUserCounter;
    /**
     * Both factors start at -1, but the constructor always overwrites them, so callers never see
     * -1.
     */
    private double protectedFactor = -1;
    private double unprotectedFactor = -1;

	public ProtectionRating(long protectedUsers, long unprotectedUsersWithFailingBackups, long unprotectedUsersWithNoBackups) {
		this.protectedUsers = protectedUsers;
		this.unprotectedUserCounter = new UnprotectedUserCounter(unprotectedUsersWithFailingBackups, unprotectedUsersWithNoBackups);
        initialiseProtectionFactors();
	}

	/**
	 * The protected factor is truncated to two decimals, and the unprotected factor is 1 minus
	 * that value, so the truncation always lands on the unprotected side. For example, 1 protected
	 * of 3 gives 0.33 and 0.67, and 2 of 3 gives 0.66 and 0.34. With no users at all, both factors
	 * are set to 0 instead of dividing by zero, so in that case they do not sum to 1.
	 */
	private void initialiseProtectionFactors() {
        if (protectedUsers == 0 && unprotectedUserCounter.getUnprotectedUsers() == 0) {
            this.protectedFactor = 0;
            this.unprotectedFactor = 0;
        } else {
            BigDecimal protectedUsers = BigDecimal.valueOf(this.protectedUsers);
            long totalUsers = getTotalUsers();
            this.protectedFactor = protectedUsers.divide(BigDecimal.valueOf(totalUsers), 2, BigDecimal.ROUND_DOWN).doubleValue();
            this.unprotectedFactor = BigDecimal.valueOf(1).subtract(BigDecimal.valueOf(this.protectedFactor)).doubleValue();
        }
    }

	public double getUnprotectedFactor() {
		return unprotectedFactor;
	}

	public double getProtectedFactor() {
		return protectedFactor;
	}

	public long getProtectedUsers() {
		return protectedUsers;
	}

	public long getUnprotectedUsers() {
		return unprotectedUserCounter.getUnprotectedUsers();
	}

	public long getUnprotectedUsersWithFailingBackups() {
		return unprotectedUserCounter.getCountOfUsersWithFailingBackups();
	}

	public long getUnprotectedUsersWithNoBackups() {
		return unprotectedUserCounter.getCountOfUsersWithNoBackups();
	}

	/**
	 * The protected count plus both unprotected counts; this sum is the divisor for the protected
	 * factor.
	 */
	public long getTotalUsers() {
		return getProtectedUsers() + getUnprotectedUsers();
	}

	public static ProtectionRatingBuilder builder() {
		return new ProtectionRatingBuilder();
	}

	private static class UnprotectedUserCounter implements Serializable {
		private long countOfUsersWithFailingBackups;
		private long countOfUsersWithNoBackups;

		public UnprotectedUserCounter(long countOfUsersWithFailingBackups, long countOfUsersWithNoBackups) {
			this.countOfUsersWithFailingBackups = countOfUsersWithFailingBackups;
			this.countOfUsersWithNoBackups = countOfUsersWithNoBackups;
		}

		public long getCountOfUsersWithFailingBackups() {
			return countOfUsersWithFailingBackups;
		}

		public long getCountOfUsersWithNoBackups() {
			return countOfUsersWithNoBackups;
		}

		public long getUnprotectedUsers() {
			return countOfUsersWithFailingBackups + countOfUsersWithNoBackups;
		}
	}

	public static class ProtectionRatingBuilder {
		private long protectedUsers;
		private long unprotectedFailedUsers;
		private long unprotectedNoBackupUsers;

		/**
		 * Each evaluated user lands in exactly one of the three counts, so the total of a built
		 * rating equals the number of evaluate calls.
		 */
		public ProtectionRatingBuilder evaluate(UserProtectionSummary userProtectionSummary) {
			if (userProtectionSummary.isProtected()) {
				incrementProtectedUserCount();
			} else {
				incrementUnprotectedUserCount(userProtectionSummary);
			}
			return this;
		}

		private ProtectionRatingBuilder incrementProtectedUserCount() {
			this.protectedUsers++;
			return this;
		}

		/**
		 * Only the NO_BACKUPS_PERFORMED reason counts as having no backups; any other outcome
		 * reason, null included, is counted as a failing backup.
		 */
		private ProtectionRatingBuilder incrementUnprotectedUserCount(UserProtectionSummary userProtectionSummary) {
			if (BackupSessionEventReason.NO_BACKUPS_PERFORMED == userProtectionSummary.getOutcomeEventReason()) {
				this.unprotectedNoBackupUsers++;
			} else {
				this.unprotectedFailedUsers++;
			}
			return this;
		}

		public ProtectionRating build() {
			return new ProtectionRating(protectedUsers, unprotectedFailedUsers, unprotectedNoBackupUsers);
		}
	}
}
