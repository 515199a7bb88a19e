package com.ixlalin.core.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** ReportStrings in JSON as the server sends a report language's fields: an object of labels by key. */
object ReportStringsSerializer : KSerializer<ReportStrings> {

    /**
     * This has the same shape as ReportStrings.toJson: a flat object of labels. A null value fails
     * decoding, because the value serializer is a non-nullable String.
     */
    private val map = MapSerializer(String.serializer(), String.serializer())

    override val descriptor = map.descriptor

    override fun serialize(encoder: Encoder, value: ReportStrings) = map.serialize(encoder, value.labels)

    /**
     * The decoded map is copied into a fresh instance, so the order that decoding produced is
     * kept.
     */
    override fun deserialize(decoder: Decoder): ReportStrings = ReportStrings().apply { labels.putAll(map.deserialize(decoder)) }
}
