package rf

import com.ixlalin.ui_compose.resmes.list.Resume

/** A card's design: its colours (ARGB) and the points it costs. */
data class CardData(
    val id: Int = 1,
    val background: Long = 0xFFFFFFFF,
    val textColor: Long = 0xFF204060,
    val points: Int = 0
) {
    /**
     * Costs are in points, the currency that SettingsStore.points holds.
     */
    fun cost() = points
}

/** The designs that a kind of card is made in: the business card's, or the plain one of any other card. */
object CardTemplates {

    /**
     * Designs 1 and 2 are free, 3 costs 1 point, 4 costs 2; the colours are opaque ARGB.
     */
    fun businessCard() = listOf(
        CardData(1, 0xFFFFFFFF, 0xFF204060, 0),
        CardData(2, 0xFF204060, 0xFFFFFFFF, 0),
        CardData(3, 0xFF1B5E20, 0xFFFFF8E1, 1),
        CardData(4, 0xFF212121, 0xFFFFD54F, 2)
    )

    /**
     * A single free design: white with dark text.
     */
    fun defaultTemplate() = listOf(CardData())
}

/** The card screen: the résumé's contact, the designs and the chosen one, the font, the watermark and credits. */
data class CardUiState(
    val card: CardData = CardData(),
    val resume: Resume? = null,
    val isWatermarked: Boolean = true,
    val creditsLeft: Int = 0,
    val template: List<CardData> = emptyList(),
    val fontName: String = "App font",
    val fontPath: String = "fonts/el_messiri_semi_bold.ttf"
)
