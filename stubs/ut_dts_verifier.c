/*
 * ut_dts_verifier.c: a plain stand-in for the native credential verifier library
 * (libut_dts_verifier), which can't be had here. The build compiles it with gcc; the bindings in
 * uniffi.ut_dts_verifier and uniffi.verifier_sdk load it through JNA. It exports only what they
 * call, in the UniFFI 0.28 ABI (contract 26), with the checksums they check.
 *
 * Credential payload: UTF-8 text, one key=value line per field (split at the first '='):
 *   type=OHV | FHP                   off-road vehicle education certificate | food handler permit
 *   title=<text>
 *   image=<base64 of a PNG>
 *   text.<claim>=<text>              a text claim
 *   date.<claim>=<yyyy-MM-dd>        a date claim
 *   map.<claim>.<key>=<text>         one entry of a map claim (the claim name ends at the last '.')
 *   sig=<base64 of a DER ECDSA P-256/SHA-256 signature>, the last line; it signs every byte before it.
 * Required claims: text "Full Name", date "Permit Expiration", map "Status" with "uri" (the URL of
 * the status list) and "idx" (a decimal index in it). Base64: standard or URL-safe, padding optional.
 * The signature is checked by the registered Crypto callback, under the production issuer key, or
 * under the test issuer key when test mode is on. Failure codes: 1 unreadable payload, 2 a
 * credential of the other flow, 3 untrusted or bad signature, 4 test credential outside test mode.
 * The issuers' private keys are src/test/resources/issuers/{production,test}.pem, for the tests only.
 *
 * Status list: the body's characters, whitespace skipped, one per index from 0:
 * '0' Valid, '1' Invalid, '2' Suspended; any other character, or none, Unknown.
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef struct {
    void (*p256_verify)(uint64_t handle, RustBuffer public_key, RustBuffer payload, RustBuffer signature,
                        int8_t *out_return, RustCallStatus *status);
    void (*uniffi_free)(uint64_t handle);
} CryptoVTable;

/* Issuer public keys, DER SubjectPublicKeyInfo */
static const uint8_t PRODUCTION_KEY[] = {
    0x30, 0x59, 0x30, 0x13, 0x06, 0x07, 0x2a, 0x86, 0x48, 0xce, 0x3d, 0x02,
    0x01, 0x06, 0x08, 0x2a, 0x86, 0x48, 0xce, 0x3d, 0x03, 0x01, 0x07, 0x03,
    0x42, 0x00, 0x04, 0x00, 0xc9, 0xfe, 0xbc, 0xe5, 0xb7, 0x12, 0xa7, 0x66,
    0xad, 0x79, 0xd6, 0x3f, 0xf3, 0xdd, 0xa4, 0x60, 0xed, 0x37, 0xb9, 0x26,
    0xca, 0xc0, 0x96, 0x18, 0x95, 0xc6, 0xd7, 0x50, 0x80, 0xa7, 0xef, 0xab,
    0xb2, 0x36, 0x76, 0xc0, 0x76, 0x72, 0xa9, 0x8c, 0x2e, 0x17, 0xf4, 0xd3,
    0xdd, 0x11, 0x0b, 0xf0, 0x11, 0x81, 0x00, 0x0d, 0xe8, 0x65, 0xc0, 0x11,
    0x14, 0xc5, 0x4e, 0x24, 0x4d, 0x3b, 0xc7
};
static const uint8_t TEST_KEY[] = {
    0x30, 0x59, 0x30, 0x13, 0x06, 0x07, 0x2a, 0x86, 0x48, 0xce, 0x3d, 0x02,
    0x01, 0x06, 0x08, 0x2a, 0x86, 0x48, 0xce, 0x3d, 0x03, 0x01, 0x07, 0x03,
    0x42, 0x00, 0x04, 0x6b, 0x65, 0x09, 0xad, 0xdf, 0xdc, 0x15, 0x35, 0x2c,
    0x11, 0x56, 0x15, 0xf6, 0x01, 0xf8, 0xc0, 0x00, 0x51, 0x83, 0xd1, 0x0a,
    0x62, 0x8e, 0xf9, 0x05, 0x43, 0x23, 0x7b, 0xd2, 0xf0, 0xab, 0x6f, 0x40,
    0x95, 0xc3, 0xcf, 0xf9, 0x36, 0x1c, 0x39, 0x1e, 0x64, 0x15, 0x4c, 0x0d,
    0x6e, 0xdd, 0x4f, 0x56, 0xb6, 0x61, 0x3a, 0x97, 0xec, 0xde, 0xc1, 0xac,
    0xc5, 0x0f, 0xc2, 0x4b, 0xe0, 0xfe, 0xbb
};

static const CryptoVTable *crypto_vtable;

void uniffi_ut_dts_verifier_fn_init_callback_vtable_crypto(const CryptoVTable *vtable) { crypto_vtable = vtable; }

uint32_t ffi_ut_dts_verifier_uniffi_contract_version(void) { return 26; }
uint16_t uniffi_ut_dts_verifier_checksum_func_food_handler_permit_verify(void) { return 64049; }
uint16_t uniffi_ut_dts_verifier_checksum_func_ohv_education_adult_verify(void) { return 28673; }
uint16_t uniffi_ut_dts_verifier_checksum_func_retrieve_credential_status(void) { return 8748; }
uint16_t uniffi_ut_dts_verifier_checksum_method_crypto_p256_verify(void) { return 59466; }

static RustBuffer alloc_buffer(uint64_t size) {
    RustBuffer b = { size, size, calloc(size ? size : 1, 1) };
    return b;
}
RustBuffer ffi_ut_dts_verifier_rustbuffer_alloc(uint64_t size, RustCallStatus *status) { return alloc_buffer(size); }
void ffi_ut_dts_verifier_rustbuffer_free(RustBuffer buf, RustCallStatus *status) { free(buf.data); }
RustBuffer ffi_verifier_sdk_rustbuffer_alloc(uint64_t size, RustCallStatus *status) { return alloc_buffer(size); }
void ffi_verifier_sdk_rustbuffer_free(RustBuffer buf, RustCallStatus *status) { free(buf.data); }

/* Output written as the bindings read it: big-endian, i32 length before strings and bytes */
typedef struct { uint8_t *d; uint64_t len, cap; } Out;
static void put(Out *o, const void *p, uint64_t n) {
    if (o->len + n > o->cap) { o->cap = 2 * (o->len + n) + 64; o->d = realloc(o->d, o->cap); }
    memcpy(o->d + o->len, p, n);
    o->len += n;
}
static void put_u32(Out *o, uint32_t v) { uint8_t b[4] = { v >> 24, v >> 16, v >> 8, v }; put(o, b, 4); }
static void put_bytes(Out *o, const void *p, uint64_t n) { put_u32(o, n); put(o, p, n); }
static void put_str(Out *o, const char *s) { put_bytes(o, s, strlen(s)); }
static RustBuffer buffer(Out *o) { RustBuffer b = { o->cap, o->len, o->d }; return b; }

#define MAX_CLAIMS 32
#define MAX_ENTRIES 8
typedef struct {
    char kind; /* t text, d date, m map */
    const char *name, *value, *keys[MAX_ENTRIES], *values[MAX_ENTRIES];
    int n;
} Claim;
typedef struct {
    const char *type, *title;
    uint8_t *image, *sig;
    size_t image_len, sig_len, signed_len;
    int n;
    Claim claims[MAX_CLAIMS];
} Credential;

static uint8_t *base64(const char *s, size_t *len) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    uint8_t *out = malloc(strlen(s) * 3 / 4 + 1);
    uint32_t acc = 0;
    int bits = 0;
    for (*len = 0; *s && *s != '='; s++) {
        const char *p = strchr(alphabet, *s);
        int v = *s == '-' ? 62 : *s == '_' ? 63 : p ? (int)(p - alphabet) : -1;
        if (v < 0) { free(out); return NULL; }
        acc = acc << 6 | v;
        if ((bits += 6) >= 8) out[(*len)++] = acc >> (bits -= 8);
    }
    return out;
}

static int is_date(const char *s) {
    for (int i = 0; i < 10; i++)
        if (i == 4 || i == 7 ? s[i] != '-' : s[i] < '0' || s[i] > '9') return 0;
    return s[10] == 0;
}

static Claim *find(Credential *c, const char *name, char kind) {
    for (int i = 0; i < c->n; i++)
        if (!strcmp(c->claims[i].name, name)) return !kind || c->claims[i].kind == kind ? &c->claims[i] : NULL;
    return NULL;
}

static const char *entry(const Claim *m, const char *key) {
    for (int i = 0; m && i < m->n; i++) if (!strcmp(m->keys[i], key)) return m->values[i];
    return NULL;
}

static const char *add_claim(Credential *c, char kind, const char *name, const char *key, const char *value) {
    Claim *cl = find(c, name, 0);
    if (kind == 'd' && !is_date(value)) return "is not a yyyy-MM-dd date";
    if (cl && (kind != 'm' || cl->kind != 'm')) return "is repeated";
    if (!cl) {
        if (c->n == MAX_CLAIMS) return "is one claim too many";
        cl = &c->claims[c->n++];
        *cl = (Claim) { kind, name };
    }
    if (kind != 'm') cl->value = value;
    else if (cl->n == MAX_ENTRIES) return "is one map entry too many";
    else { cl->keys[cl->n] = key; cl->values[cl->n++] = value; }
    return NULL;
}

static const char *field(Credential *c, char *key, const char *value) {
    char *dot;
    if (!strcmp(key, "type")) c->type = value;
    else if (!strcmp(key, "title")) c->title = value;
    else if (!strcmp(key, "image")) {
        free(c->image);
        if (!(c->image = base64(value, &c->image_len))) return "is not base64";
    }
    else if (!strncmp(key, "text.", 5)) return add_claim(c, 't', key + 5, NULL, value);
    else if (!strncmp(key, "date.", 5)) return add_claim(c, 'd', key + 5, NULL, value);
    else if (!strncmp(key, "map.", 4) && (dot = strrchr(key + 4, '.'))) {
        *dot = 0;
        return add_claim(c, 'm', key + 4, dot + 1, value);
    }
    else return "is not a known field";
    return NULL;
}

/* Reads text (a copy of the payload, cut up in place); on failure writes why into details */
static int parse(Credential *c, char *text, size_t len, char *details, size_t size) {
    char *line = text, *end = text + len;
    for (; line < end; line++) {
        char *nl = memchr(line, '\n', end - line), *eq;
        const char *err = NULL;
        if (!nl) nl = end;
        *nl = 0;
        if (nl > line && nl[-1] == '\r') nl[-1] = 0;
        if (!*line) { line = nl; continue; }
        if (c->sig) err = "follows the signature";
        else if (!(eq = strchr(line, '='))) err = "has no '='";
        else if (*eq = 0, !strcmp(line, "sig")) {
            c->signed_len = line - text;
            if (!(c->sig = base64(eq + 1, &c->sig_len))) err = "is not base64";
        }
        else err = field(c, line, eq + 1);
        if (err) { snprintf(details, size, "line '%.60s' %s", line, err); return 0; }
        line = nl;
    }
    Claim *status = find(c, "Status", 'm');
    const char *idx = entry(status, "idx");
    if (!c->sig || !c->type || !c->title || !c->image)
        snprintf(details, size, "type, title, image and sig are required");
    else if (c->image_len < 8 || memcmp(c->image, "\x89PNG\r\n\x1a\n", 8))
        snprintf(details, size, "the image is not a PNG");
    else if (!find(c, "Full Name", 't') || !find(c, "Permit Expiration", 'd'))
        snprintf(details, size, "the text claim 'Full Name' and the date claim 'Permit Expiration' are required");
    else if (!entry(status, "uri") || !idx || !*idx || strlen(idx) > 9 || strspn(idx, "0123456789") != strlen(idx))
        snprintf(details, size, "the map claim 'Status' needs a 'uri' and a decimal 'idx'");
    else return 1;
    return 0;
}

static void put_credential(Out *o, const Credential *c) {
    put_str(o, c->title);
    put_bytes(o, c->image, c->image_len);
    put_u32(o, c->n);
    for (int i = 0; i < c->n; i++) {
        const Claim *cl = &c->claims[i];
        put_str(o, cl->name);
        put_u32(o, cl->kind == 't' ? 1 : cl->kind == 'd' ? 2 : 3);
        if (cl->kind != 'm') put_str(o, cl->value);
        else {
            put_u32(o, cl->n);
            for (int j = 0; j < cl->n; j++) { put_str(o, cl->keys[j]); put_str(o, cl->values[j]); }
        }
    }
}

/* Asks the Kotlin Crypto whether the signature signs the signed part under key: 1 yes, 0 no, -1
 * when the callback failed, whose error then becomes this call's unexpected error, as a panic. */
static int signed_by(uint64_t handle, const uint8_t *key, size_t key_len, const Credential *c,
                     const uint8_t *payload, RustCallStatus *status) {
    Out k = {0}, p = {0}, s = {0};
    int8_t ok = 0;
    RustCallStatus callback_status = {0};
    put_bytes(&k, key, key_len);
    put_bytes(&p, payload, c->signed_len);
    put_bytes(&s, c->sig, c->sig_len);
    crypto_vtable->p256_verify(handle, buffer(&k), buffer(&p), buffer(&s), &ok, &callback_status);
    if (callback_status.code) { *status = callback_status; return -1; }
    return ok != 0;
}

static RustBuffer verify(const char *flow, uint64_t handle, RustBuffer qr, int8_t test_mode, RustCallStatus *status) {
    Credential c = {0};
    Out o = {0};
    char *text = malloc(qr.len + 1), details[200] = "";
    const char *reason = NULL;
    uint64_t code = 0;
    int by_production = 0, by_test = 0;
    memcpy(text, qr.data, qr.len);
    if (!parse(&c, text, qr.len, details, sizeof details)) {
        code = 1;
        reason = "The QR code does not hold a readable credential.";
    } else if (strcmp(c.type, flow)) {
        code = 2;
        reason = strcmp(flow, "OHV") ? "This credential is not a food handler permit."
                                     : "This credential is not an off-road vehicle education certificate.";
        snprintf(details, sizeof details, "expected a credential of type %s, found type '%.40s'", flow, c.type);
    } else if ((by_production = signed_by(handle, PRODUCTION_KEY, sizeof PRODUCTION_KEY, &c, qr.data, status)) == 0
               && (by_test = signed_by(handle, TEST_KEY, sizeof TEST_KEY, &c, qr.data, status)) == 0) {
        code = 3;
        reason = "The credential's signature is not valid or its issuer is not trusted.";
        snprintf(details, sizeof details, "the signature verifies under no trusted issuer key");
    } else if (by_test == 1 && !test_mode) {
        code = 4;
        reason = "This is a test credential. Turn on test mode to verify it.";
        snprintf(details, sizeof details, "signed by the test issuer key while test mode is off");
    }
    if (by_production >= 0 && by_test >= 0) {
        put_u32(&o, code ? 2 : 1);
        if (code) put(&o, code == 1 ? "\0" : "\1", 1);
        if (code != 1) put_credential(&o, &c);
        if (code) {
            put_u32(&o, code >> 32);
            put_u32(&o, code);
            put_str(&o, reason);
            put_str(&o, details);
        }
    }
    crypto_vtable->uniffi_free(handle);
    free(c.image);
    free(c.sig);
    free(text);
    free(qr.data);
    return buffer(&o);
}

RustBuffer uniffi_ut_dts_verifier_fn_func_ohv_education_adult_verify(uint64_t crypto, RustBuffer qr_code_payload,
                                                                      int8_t is_test_mode_enabled, RustCallStatus *status) {
    return verify("OHV", crypto, qr_code_payload, is_test_mode_enabled, status);
}

RustBuffer uniffi_ut_dts_verifier_fn_func_food_handler_permit_verify(uint64_t crypto, RustBuffer qr_code_payload,
                                                                      int8_t is_test_mode_enabled, RustCallStatus *status) {
    return verify("FHP", crypto, qr_code_payload, is_test_mode_enabled, status);
}

RustBuffer uniffi_ut_dts_verifier_fn_func_retrieve_credential_status(RustBuffer status_list_response, uint32_t idx,
                                                                      RustCallStatus *status) {
    const char *answer = "Unknown";
    Out o = {0};
    for (uint64_t i = 0, n = 0; i < status_list_response.len; i++) {
        uint8_t ch = status_list_response.data[i];
        if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') continue;
        if (n++ < idx) continue;
        answer = ch == '0' ? "Valid" : ch == '1' ? "Invalid" : ch == '2' ? "Suspended" : "Unknown";
        break;
    }
    put(&o, answer, strlen(answer));
    free(status_list_response.data);
    return buffer(&o);
}
