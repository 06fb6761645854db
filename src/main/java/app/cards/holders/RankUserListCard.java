package app.cards.holders;

import java.util.List;

/**
 * The rank list below the top three on the send and received tabs (the top three go to
 * RankGroupCard): the same rows as RankListCard.
 */
public class RankUserListCard extends RankListCard {
    public RankUserListCard(List aliens, int cardPosition, String mode) {
        super(aliens, cardPosition, mode);
    }
}
