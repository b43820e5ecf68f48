/*
 * Defines the states an activity passes through and checks proposed moves between them against a
 * fixed table of allowed transitions. The declaration order matters, because DeploymentActivity
 * compares ordinals to decide whether to apply a move. Each constant builds its own validator on
 * its first check. The validator indexes the rule table by from-state and throws
 * IllegalStateException for any pair the table does not allow.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The running state of an activity
 */
public enum DeploymentActivityState {
    /**
     * Ordinals run from DETECTING at 0 to INSTALLING_SKIPPED at 9, the highest; inserting or
     * reordering constants changes which moves DeploymentActivity treats as forward.
     */
    DETECTING,
    NOT_DETECTED,
    DETECTED,
    DEPLOYING,
    DEPLOYMENT_FAILED,
    DEPLOYMENT_COMPLETED,
    INSTALLING,
    INSTALLING_FAILED,
    INSTALLING_COMPLETED,
    INSTALLING_SKIPPED;

    /**
     * Built on the first validateTransistion call for this constant and reused afterwards;
     * concurrent first calls may each build an equivalent validator.
     */
    private DeploymentActivityStateTransistionValidator validator;

    public void validateTransistion(DeploymentActivityState toState) {
        if (validator == null) {
            validator = new DeploymentActivityStateTransistionValidator();
        }
        validator.validateTransistion(this, toState);
    }

    public class DeploymentActivityStateTransistionValidator {
        /**
         * Each rule lists the states its from-state may move to, and a null list marks a terminal
         * state. INSTALLING_SKIPPED has no rule, so every move from it throws.
         */
        private final DeploymentActivityStateTransistionRule[] rules = new DeploymentActivityStateTransistionRule[]{
                new DeploymentActivityStateTransistionRule(DETECTING, DETECTED, NOT_DETECTED),
                new DeploymentActivityStateTransistionRule(DETECTED, DEPLOYING, DETECTING, INSTALLING_SKIPPED),
                new DeploymentActivityStateTransistionRule(NOT_DETECTED, DETECTING),
                new DeploymentActivityStateTransistionRule(DEPLOYING, DEPLOYMENT_COMPLETED, DEPLOYMENT_FAILED, INSTALLING, DETECTING),
                new DeploymentActivityStateTransistionRule(DEPLOYMENT_COMPLETED, INSTALLING, DETECTING),
                new DeploymentActivityStateTransistionRule(DEPLOYMENT_FAILED, null),
                new DeploymentActivityStateTransistionRule(DEPLOYMENT_FAILED, DETECTING),
                new DeploymentActivityStateTransistionRule(INSTALLING, INSTALLING_COMPLETED, INSTALLING_FAILED, DETECTING),
                new DeploymentActivityStateTransistionRule(INSTALLING_COMPLETED, null),
                new DeploymentActivityStateTransistionRule(INSTALLING_FAILED, null)
        };

        /**
         * Maps each from-state to its allowed targets; both a null list and a missing key reject
         * every move.
         */
        private HashMap<DeploymentActivityState, List<DeploymentActivityState>> rulesLookup = new HashMap<DeploymentActivityState, List<DeploymentActivityState>>();
        /**
         * Maps each target state to the from-states that may reach it; DETECTING, for example, is
         * reached from DETECTED, NOT_DETECTED, DEPLOYING, DEPLOYMENT_COMPLETED, DEPLOYMENT_FAILED
         * and INSTALLING.
         */
        private HashMap<DeploymentActivityState, List<DeploymentActivityState>> reverseRulesLookup = new HashMap<DeploymentActivityState, List<DeploymentActivityState>>();

        public DeploymentActivityStateTransistionValidator() {
            rulesLookup = new HashMap<DeploymentActivityState, List<DeploymentActivityState>>();
            reverseRulesLookup = new HashMap<DeploymentActivityState, List<DeploymentActivityState>>();

            for (DeploymentActivityStateTransistionRule rule : rules) {
                // put replaces any earlier rule for the same from-state, so DEPLOYMENT_FAILED ends
                // up mapped to DETECTING rather than to the earlier null entry.
                rulesLookup.put(rule.getFromState(), rule.getToStates());

                // Terminal rules carry a null list and add nothing to the reverse index.
                if (rule.getToStates() != null) {
                    // create a reverse index for to states
                    for (DeploymentActivityState toState : rule.getToStates()) {
                        if (!reverseRulesLookup.containsKey(toState)) {
                            reverseRulesLookup.put(toState, new ArrayList<DeploymentActivityState>());
                        }
                        reverseRulesLookup.get(toState).add(rule.getFromState());
                    }
                }
            }
        }

        public void validateTransistion(DeploymentActivityState fromState, DeploymentActivityState toState) {
            List<DeploymentActivityState> validToStates = rulesLookup.get(fromState);
            // Rejects a move when the from-state has no rule, is terminal, or does not list the
            // target; for example, INSTALLING to DEPLOYING throws and INSTALLING to DETECTING
            // passes.
            if (validToStates == null || !validToStates.contains(toState)) {
                throw new IllegalStateException(String.format("The deployment activity is not allowed to transistion from the state '%s' to the '%s' state.", fromState, toState));
            }
        }


        public class DeploymentActivityStateTransistionRule {
            private DeploymentActivityState fromState;
            private List<DeploymentActivityState> toStates = new ArrayList<DeploymentActivityState>();

            public DeploymentActivityStateTransistionRule(DeploymentActivityState fromState, DeploymentActivityState... toStates) {
                this.fromState = fromState;
                //a null toStates indicates this state is terminal, and cannot transistion to anything else.
                if (toStates == null) {
                    this.toStates = null;
                } else {
                    // An empty argument list gives an empty, non-null list, which still rejects
                    // every move.
                    Collections.addAll(this.toStates, toStates);
                }
            }

            public DeploymentActivityState getFromState() {
                return fromState;
            }

            public List<DeploymentActivityState> getToStates() {
                return toStates;
            }
        }
    }
}
