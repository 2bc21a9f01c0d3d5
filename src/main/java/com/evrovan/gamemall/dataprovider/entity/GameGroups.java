/*
 * Holds a list of groups and an index from game id to a list of DownloadStat rows, and maps a list
 * of Games to one leading row per game that has a group.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameGroups {


    private List groups;
    /**
     * Raw Map: groupGames looks keys up by Game.gid and casts values to a List of DownloadStat.
     */
    private Map groupIndex;


    public List getGroups() {
        return groups;
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }


    public void setGroupIndex(Map index) {

        groupIndex = index;
    }


    /**
     * For each game whose gid has a group, returns the group's first entry
     * with its group size set; null when no index is set.
     */
    public List groupGames(List games) {

        List _games = null;

        if (null != groupIndex) {
            DownloadStat downloadStat;
            Game game;
            List group;
            int total;

            _games = new ArrayList();

            // games must not be null once an index is set. Games with no index entry, or whose
            // entry holds null, are skipped, so the result can be shorter than the input.
            for (Iterator iter = games.iterator(); iter.hasNext(); ) {
                game = (Game) iter.next();

                if (groupIndex.containsKey(game.gid)) {
                    group = (List) groupIndex.get(game.gid);

                    if (null != group) {
                        total = group.size();

                        // Throws IndexOutOfBoundsException for an empty group. The row is updated
                        // in place, so the indexed object changes too: a gid mapped to three rows
                        // yields its first row with groupSize 3.
                        downloadStat = (DownloadStat) group.get(0);

                        downloadStat.setGroupSize(total);

                        // Two games with the same gid add the same row twice.
                        _games.add(downloadStat);
                    }

                }
            }

        }
        return _games;
    }

    public Map getGroupIndex() {
        return groupIndex;
    }

}
