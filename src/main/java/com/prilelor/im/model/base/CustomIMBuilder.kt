/*
 * Builds and reads the custom instant-message envelope. Each build method fills a new CustomData
 * with the sender, receiver, locale and flag fields, takes its type from an UpdateStatus getter,
 * and serialises a payload object to JSON in customData.data. It then wraps that CustomData in a
 * CustomIMData carrying ext. Each parse method goes the other way: it hands customData.data to
 * Gson with the payload class the caller names, so the caller must pick the parser whose class
 * matches the payload that was written. Every call creates its own Gson and no state is shared, so
 * the methods can be called in any order.
 */
package com.prilelor.im.model.base

import app.im.model.UpdateStatus
import com.google.gson.Gson
import com.prilelor.im.model.customElem.CustomData
import com.prilelor.im.model.customElem.CustomIMData

/**
 * Has no instance state; every method sits in the companion object and is called on the class
 * name.
 */
class CustomIMBuilder {

    /**
     * The parse methods read data.customData?.data, so a null customData or null data hands Gson
     * null JSON, and Gson then returns null rather than a payload object.
     */
    companion object {

        /**
         * 解析礼物消息
         * @param data 自定义消息数据
         */
        fun parseGiftMessage(data: CustomIMData): CustomGift =
            Gson().fromJson(data.customData?.data, CustomGift::class.java)

        /**
         * 解析文本消息
         * @param data 自定义消息数据
         */
        fun parseTextMessage(data: CustomIMData): CustomText =
            Gson().fromJson<CustomText>(data.customData?.data, CustomText::class.java)

        /**
         * 解析图片消息
         * @param data 自定义消息数据
         */
        fun parseImageMessage(data: CustomIMData): CustomImage =
            Gson().fromJson<CustomImage>(data.customData?.data, CustomImage::class.java)

        /**
         * 构建语音消息
         */
        fun buildSoundMessage(
            ext: String,
            fromFunId: String,
            toFunId: String,
            fromUid: String,
            toUid: String,
            menu: Boolean,
            languageType: String,
            countryCode: String,
            message: String,
            irrational: Int,
            localUrl: String?,
            second: Long?
        ): CustomIMData {
            // ext goes on the outer CustomIMData, while every other argument goes on the inner
            // CustomData.
            val customIMData = CustomIMData()
            customIMData.ext = ext
            val customData = CustomData()
            // The id is the current epoch time in milliseconds as a decimal string, so two
            // messages built within the same millisecond carry equal ids.
            customData.id = System.currentTimeMillis().toString() + ""
            // Every builder writes version 1.
            customData.version = 1
            customData.countryCode = countryCode
            customData.languageType = languageType
            customData.from = fromFunId
            customData.to = toFunId
            customData.fromUid = fromUid
            customData.toUid = toUid
            // In every builder that takes them, menu is stored as block and irrational as
            // feedbackType.
            customData.block = menu
            customData.feedbackType = irrational
            // Sound messages take their type from getStateInstalled, and so does
            // buildSoundMessageFun, so both sound forms carry the same type value.
            customData.type = UpdateStatus.INSTANCE.getStateInstalled()
            val customSound = CustomSound()
            // Only second and url are filled, with localUrl stored as url; null values are dropped
            // from the JSON because a default Gson does not serialise nulls.
            customSound.second = second
            customSound.url = localUrl
            // The explicit CustomSound type matches the class parseSoundMessage later passes to
            // fromJson.
            customData.data = Gson().toJson(customSound, CustomSound::class.java)
            customIMData.customData = customData
            return customIMData
        }

        /**
         * 构建语音消息
         */
        fun buildSoundMessageFun(
            ext: String,
            fromFunId: String,
            toFunId: String,
            fromUid: String,
            toUid: String,
            menu: Boolean,
            languageType: String,
            countryCode: String,
            irrational: Int,
            customSound: CustomSound?
        ): CustomIMData {
            // Takes a prebuilt CustomSound instead of a url and a duration, so every field the
            // caller set on it is serialised as it is.
            val customIMData = CustomIMData()
            customIMData.ext = ext
            val customData = CustomData()
            customData.id = System.currentTimeMillis().toString() + ""
            customData.version = 1
            customData.countryCode = countryCode
            customData.languageType = languageType
            customData.from = fromFunId
            customData.to = toFunId
            customData.fromUid = fromUid
            customData.toUid = toUid
            customData.block = menu
            customData.feedbackType = irrational
            customData.type = UpdateStatus.INSTANCE.getStateInstalled()
            // A null customSound makes Gson write the JSON text null, which parseSoundMessage
            // reads back as a null payload.
            customData.data = Gson().toJson(customSound, CustomSound::class.java)
            customIMData.customData = customData
            return customIMData
        }

        /**
         * 构建图片消息
         */
        fun buildImageMessage(
            ext: String,
            fromFunId: String,
            toFunId: String,
            fromUid: String,
            toUid: String,
            menu: Boolean,
            languageType: String,
            countryCode: String,
            message: String,
            irrational: Int,
            localUrl: String?
        ): CustomIMData {
            // Follows the same envelope steps as the sound builder, but with an image payload.
            val customIMData = CustomIMData()
            customIMData.ext = ext
            val customData = CustomData()
            // The string template yields the same millisecond id as toString does in the sound
            // builders.
            customData.id = "${System.currentTimeMillis()}"
            customData.version = 1
            customData.countryCode = countryCode
            customData.languageType = languageType
            customData.from = fromFunId
            customData.to = toFunId
            customData.fromUid = fromUid
            customData.toUid = toUid
            customData.block = menu
            customData.feedbackType = irrational
            // Image messages use getStateFailed as their type, in both this form and
            // buildImageMessageFun.
            customData.type = UpdateStatus.INSTANCE.getStateFailed()
            val customImage = CustomImage()
            // localUrl is the only payload field set here; the other CustomImage fields keep the
            // values CustomImage starts with.
            customImage.localUrl = localUrl
            customData.data = Gson().toJson(customImage, CustomImage::class.java)
            customIMData.customData = customData
            return customIMData
        }

        /**
         * 构建图片消息
         */
        fun buildImageMessageFun(
            ext: String,
            fromFunId: String,
            toFunId: String,
            fromUid: String,
            toUid: String,
            menu: Boolean,
            languageType: String,
            countryCode: String,
            irrational: Int,
            customImage: CustomImage?
        ): CustomIMData {
            // Serialises the caller's CustomImage whole, so parseImageMessage can read back any
            // field the caller set, not only localUrl.
            val customIMData = CustomIMData()
            customIMData.ext = ext
            val customData = CustomData()
            customData.id = "${System.currentTimeMillis()}"
            customData.version = 1
            customData.countryCode = countryCode
            customData.languageType = languageType
            customData.from = fromFunId
            customData.to = toFunId
            customData.fromUid = fromUid
            customData.toUid = toUid
            customData.block = menu
            customData.feedbackType = irrational
            customData.type = UpdateStatus.INSTANCE.getStateFailed()
            // As with sound, a null customImage is stored as the JSON text null.
            customData.data = Gson().toJson(customImage, CustomImage::class.java)
            customIMData.customData = customData
            return customIMData
        }

        /**
         * 构建自定义文本消息
         */
        fun buildTextMessage(
            ext: String,
            fromFunId: String,
            toFunId: String,
            fromUid: String,
            toUid: String,
            menu: Boolean,
            languageType: String,
            countryCode: String,
            message: String
        ): CustomIMData {
            // This overload takes no irrational argument and differs from the next one only in
            // that respect.
            val customIMData = CustomIMData()
            customIMData.ext = ext
            val customData = CustomData()
            customData.id = "${System.currentTimeMillis()}"
            customData.version = 1
            customData.countryCode = countryCode
            customData.languageType = languageType
            customData.from = fromFunId
            customData.to = toFunId
            customData.fromUid = fromUid
            customData.toUid = toUid
            // feedbackType is not assigned here, so it keeps whatever value CustomData starts
            // with.
            customData.block = menu
            // Both text overloads take their type from getStateCanceled.
            customData.type = UpdateStatus.INSTANCE.getStateCanceled()
            val customText = CustomText()
            // The message argument becomes the payload's content, and parseTextMessage reads it
            // back into CustomText.
            customText.content = message
            customData.data = Gson().toJson(customText, CustomText::class.java)
            customIMData.customData = customData
            return customIMData
        }

        /**
         * 构建自定义文本消息
         */
        fun buildTextMessage(
            ext: String,
            fromFunId: String,
            toFunId: String,
            fromUid: String,
            toUid: String,
            menu: Boolean,
            languageType: String,
            countryCode: String,
            message: String,
            irrational: Int
        ): CustomIMData {
            // Kotlin picks this overload when a tenth, Int argument is passed; it then writes that
            // value to feedbackType.
            val customIMData = CustomIMData()
            customIMData.ext = ext
            val customData = CustomData()
            customData.id = "${System.currentTimeMillis()}"
            customData.version = 1
            customData.countryCode = countryCode
            customData.languageType = languageType
            customData.from = fromFunId
            customData.to = toFunId
            customData.fromUid = fromUid
            customData.toUid = toUid
            customData.block = menu
            customData.feedbackType = irrational
            customData.type = UpdateStatus.INSTANCE.getStateCanceled()
            val customText = CustomText()
            customText.content = message
            // The payload JSON holds only content, the same shape the nine-argument overload
            // writes.
            customData.data = Gson().toJson(customText, CustomText::class.java)
            customIMData.customData = customData
            return customIMData
        }

        /**
         * 解析图文消息
         * @param data 自定义消息数据
         */
        fun parseImageTextMessage(data: CustomIMData): CustomImageText =
            Gson().fromJson(data.customData?.data, CustomImageText::class.java)

        /**
         * 解析系统消息
         * @param data 自定义消息数据
         */
        fun parseSystemMessage(data: CustomIMData): CustomSystem =
            Gson().fromJson(data.customData?.data, CustomSystem::class.java)

        /**
         * 解析家族消息
         * @param data 自定义消息数据
         */
        fun parseFamilyMessage(data: CustomIMData): CustomFamily =
            Gson().fromJson(data.customData?.data, CustomFamily::class.java)

        /**
         * 解析派对消息
         * @param data 自定义消息数据
         */
        fun parsePartyMessage(data: CustomIMData): CustomParty =
            Gson().fromJson(data.customData?.data, CustomParty::class.java)

        /**
         * 解析关系消息
         * @param data 自定义消息数据
         */
        fun parseRelationMessage(data: CustomIMData): CustomRelation =
            Gson().fromJson(data.customData?.data, CustomRelation::class.java)

        /**
         * 解析分享消息
         * @param data 自定义消息数据
         */
        fun parseShareMessage(data: CustomIMData): CustomShare =
            Gson().fromJson(data.customData?.data, CustomShare::class.java)

        /**
         * 解析语音消息
         * @param data 自定义消息数据
         */
        fun parseSoundMessage(data: CustomIMData): CustomSound =
            Gson().fromJson(data.customData?.data, CustomSound::class.java)

        /**
         * 解析奖励领取消息
         * @param data 自定义消息数据
         */
        fun parseBdRewardReceiveMessage(data: CustomIMData): CustomRewardReceive =
            Gson().fromJson(data.customData?.data, CustomRewardReceive::class.java)
    }
}
