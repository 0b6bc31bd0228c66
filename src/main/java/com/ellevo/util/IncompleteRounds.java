package com.ellevo.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of rounds created on the server without any hole result yet (RoundInteractor.createRound
 * without scores). A round leaves the set once one of its results is stored
 * (GPSApplicationService.saveCurrentHole); RoundInteractor reads it when it purges empty rounds.
 * Held for the life of the process. Written from executor threads and read from the main thread.
 */
public class IncompleteRounds {

  private final Set<Integer> roundIds = new HashSet<>();

  public synchronized void putRoundId(int roundId) {
    roundIds.add(roundId);
  }

  public synchronized boolean hasRoundId(int roundId) {
    return roundIds.contains(roundId);
  }

  public synchronized void removeRoundId(int roundId) {
    roundIds.remove(roundId);
  }
}
