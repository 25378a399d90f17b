/*
 * wallet_sdk_rs.c: a plain stand-in for the wallet SDK native library, written for the Kotlin
 * bindings in com.tortefen.wallet.sdk.rs (UniFFI contract 25, 32-bit RustBuffer sizes). It is NOT
 * an ISO 18013-5 implementation: it exports only the functions those bindings call and uses plain
 * formats of its own, each result computed from the input:
 *  - pkcs8_to_sec1 / sec1_to_pkcs8: PEM "PRIVATE KEY" (PKCS#8, EC) <-> PEM "EC PRIVATE KEY" (SEC1),
 *    converted by libcrypto; unreadable input or output gives the matching KeyTransformationError.
 *  - MDoc.from_cbor: the bytes must be one well-formed CBOR map (definite lengths only); they are
 *    kept, and id() is the lowercase hex SHA-256 of them.
 *  - initialise_session(mdoc, uuid): uuid in 8-4-4-4-12 hex form; qrCodeUri = "mdoc:<uuid>:<id>",
 *    bleIdent = hex of the first 16 bytes of SHA-256(qrCodeUri).
 *  - handle_request: UTF-8 text, one item per line "<docType> <namespace> <element> <0|1>"
 *    (1 = intent to retain); the items come back grouped by doc type and namespace.
 *  - submit_response(permitted): every permitted item must have been requested; the response to
 *    sign is "<uuid> <id>\n" then "<docType> <namespace> <element>\n" per permitted item.
 *  - submit_signature(der): needs a pending response and a DER ECDSA signature; returns the
 *    response followed by "signature <hex of der>\n".
 *  - terminate_session: the session termination message, the CBOR map {"status": 20}.
 */
#define OPENSSL_SUPPRESS_DEPRECATED
#include <openssl/ec.h>
#include <openssl/err.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int32_t capacity; int32_t len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef struct { uint8_t *p; size_t len, cap; } Buf;
typedef struct { char *doc, *ns, *el; int retain; } Item;
/* MDoc (cbor), SessionManagerEngaged (uuid, id) and SessionManager (also items, response). */
typedef struct { int refs; Buf cbor; char uuid[37], id[65]; Item *items; size_t n; Buf resp; int has_resp; } Obj;

static void put(Buf *b, const void *d, size_t n) {
    if (b->len + n > b->cap) { b->cap = (b->len + n) * 2 + 16; b->p = realloc(b->p, b->cap); }
    memcpy(b->p + b->len, d, n); b->len += n;
}
static void put_i32(Buf *b, uint32_t v) { uint8_t x[4] = { v >> 24, v >> 16, v >> 8, v }; put(b, x, 4); }
static void put_str(Buf *b, const char *s) { put_i32(b, strlen(s)); put(b, s, strlen(s)); }
static void put_line(Buf *b, const char *w0, const char *w1, const char *w2) {
    put(b, w0, strlen(w0)); put(b, " ", 1); put(b, w1, strlen(w1));
    if (w2) { put(b, " ", 1); put(b, w2, strlen(w2)); }
    put(b, "\n", 1);
}
static void put_ptr(Buf *b, void *p) { uint64_t v = (uintptr_t)p; put_i32(b, v >> 32); put_i32(b, v); }
static RustBuffer to_rb(Buf b) { RustBuffer r = { b.len, b.len, b.p ? b.p : malloc(1) }; return r; }
static RustBuffer bytes_rb(const void *d, size_t n) { Buf b = {0}; put_i32(&b, n); put(&b, d, n); return to_rb(b); }
static RustBuffer empty_rb(void) { RustBuffer r = {0}; return r; }

static void fail(RustCallStatus *st, int variant, const char *msg) {
    Buf b = {0}; put_i32(&b, variant); put_str(&b, msg);
    st->code = 1; st->error_buf = to_rb(b);
}

/* Reading lowered arguments: a ByteArray is i32 length + bytes, a String inside a buffer too. */
typedef struct { const uint8_t *p; size_t n, off; int bad; } Rd;
static uint32_t rd_i32(Rd *r) {
    if (r->off + 4 > r->n) { r->bad = 1; return 0; }
    const uint8_t *q = r->p + r->off; r->off += 4;
    return (uint32_t)q[0] << 24 | q[1] << 16 | q[2] << 8 | q[3];
}
static char *rd_str(Rd *r) {
    uint32_t n = rd_i32(r);
    if (r->bad || n > r->n - r->off) { r->bad = 1; return strdup(""); }
    char *s = strndup((const char *)r->p + r->off, n); r->off += n;
    return s;
}
static const uint8_t *rd_bytes(RustBuffer *in, uint32_t *n) {
    Rd r = { in->data, in->len, 0, 0 };
    *n = rd_i32(&r);
    if (r.bad || *n > (uint32_t)in->len - 4) *n = 0;
    return in->data + 4;
}

static void hex(const uint8_t *d, size_t n, char *out) {
    for (size_t i = 0; i < n; i++) sprintf(out + 2 * i, "%02x", d[i]);
}
static void sha256_hex(const void *d, size_t n, size_t out_bytes, char *out) {
    uint8_t md[32];
    EVP_Digest(d, n, md, NULL, EVP_sha256(), NULL);
    hex(md, out_bytes, out);
}

static Obj *obj_new(void) { Obj *o = calloc(1, sizeof(Obj)); o->refs = 1; return o; }
static void obj_release(Obj *o) {
    if (__atomic_sub_fetch(&o->refs, 1, __ATOMIC_ACQ_REL)) return;
    for (size_t i = 0; i < o->n; i++) { free(o->items[i].doc); free(o->items[i].ns); free(o->items[i].el); }
    free(o->items); free(o->cbor.p); free(o->resp.p); free(o);
}
static void *obj_clone(Obj *o) { __atomic_add_fetch(&o->refs, 1, __ATOMIC_ACQ_REL); return o; }

void *uniffi_wallet_sdk_rs_fn_clone_mdoc(void *p, RustCallStatus *st) { return obj_clone(p); }
void *uniffi_wallet_sdk_rs_fn_clone_sessionmanager(void *p, RustCallStatus *st) { return obj_clone(p); }
void *uniffi_wallet_sdk_rs_fn_clone_sessionmanagerengaged(void *p, RustCallStatus *st) { return obj_clone(p); }
void uniffi_wallet_sdk_rs_fn_free_mdoc(void *p, RustCallStatus *st) { obj_release(p); }
void uniffi_wallet_sdk_rs_fn_free_sessionmanager(void *p, RustCallStatus *st) { obj_release(p); }
void uniffi_wallet_sdk_rs_fn_free_sessionmanagerengaged(void *p, RustCallStatus *st) { obj_release(p); }

RustBuffer ffi_wallet_sdk_rs_rustbuffer_alloc(int32_t size, RustCallStatus *st) {
    RustBuffer r = { size, size, calloc(size > 0 ? size : 1, 1) };
    return r;
}
void ffi_wallet_sdk_rs_rustbuffer_free(RustBuffer b, RustCallStatus *st) { free(b.data); }

/* Keys. KeyTransformationError variants: 1 FromPkcs8, 2 FromSec1, 3 ToPkcs8, 4 ToSec1. */
static RustBuffer convert_key(RustBuffer pem, int to_sec1, RustCallStatus *st) {
    BIO *in = BIO_new_mem_buf(pem.data, pem.len), *out = BIO_new(BIO_s_mem());
    EVP_PKEY *pk = NULL;
    EC_KEY *ec = NULL;
    unsigned char *der = NULL;
    long der_len = 0;
    RustBuffer r = empty_rb();
    if (to_sec1) {
        PKCS8_PRIV_KEY_INFO *p8 = PEM_read_bio_PKCS8_PRIV_KEY_INFO(in, NULL, NULL, NULL);
        if (p8) pk = EVP_PKCS82PKEY(p8);
        PKCS8_PRIV_KEY_INFO_free(p8);
        if (pk) ec = EVP_PKEY_get1_EC_KEY(pk);
        if (!ec) fail(st, 1, "not a PEM PKCS#8 EC private key");
        else if (!PEM_write_bio_ECPrivateKey(out, ec, NULL, NULL, 0, NULL, NULL)) fail(st, 4, "cannot encode SEC1");
    } else {
        if (PEM_bytes_read_bio(&der, &der_len, NULL, PEM_STRING_ECPRIVATEKEY, in, NULL, NULL)) {
            const unsigned char *q = der;
            ec = d2i_ECPrivateKey(NULL, &q, der_len);
        }
        if (!ec) fail(st, 2, "not a PEM SEC1 EC private key");
        else if (!(pk = EVP_PKEY_new()) || !EVP_PKEY_set1_EC_KEY(pk, ec)
                 || !PEM_write_bio_PKCS8PrivateKey(out, pk, NULL, NULL, 0, NULL, NULL)) fail(st, 3, "cannot encode PKCS#8");
    }
    if (!st->code) {
        char *text;
        long n = BIO_get_mem_data(out, &text);
        Buf b = {0}; put(&b, text, n); r = to_rb(b);
    }
    ERR_clear_error();
    OPENSSL_free(der); EC_KEY_free(ec); EVP_PKEY_free(pk); BIO_free(in); BIO_free(out); free(pem.data);
    return r;
}
RustBuffer uniffi_wallet_sdk_rs_fn_func_pkcs8_to_sec1(RustBuffer pem, RustCallStatus *st) { return convert_key(pem, 1, st); }
RustBuffer uniffi_wallet_sdk_rs_fn_func_sec1_to_pkcs8(RustBuffer pem, RustCallStatus *st) { return convert_key(pem, 0, st); }

/* Skips one well-formed CBOR item (definite lengths only); 0 if malformed. */
static int cbor_skip(const uint8_t *p, size_t n, size_t *off, int depth) {
    if (*off >= n || depth > 64) return 0;
    uint8_t b = p[(*off)++], major = b >> 5, ai = b & 31;
    uint64_t v = ai;
    if (ai >= 28) return 0;
    if (ai >= 24) {
        size_t k = (size_t)1 << (ai - 24);
        if (n - *off < k) return 0;
        for (v = 0; k--; ) v = v << 8 | p[(*off)++];
    }
    switch (major) {
    case 2: case 3: if (n - *off < v) return 0; *off += v; return 1;
    case 4: case 5:
        for (uint64_t i = 0; i < (major == 5 ? 2 : 1) * v; i++) if (!cbor_skip(p, n, off, depth + 1)) return 0;
        return 1;
    case 6: return cbor_skip(p, n, off, depth + 1);
    default: return 1;
    }
}

void *uniffi_wallet_sdk_rs_fn_constructor_mdoc_from_cbor(RustBuffer value, RustCallStatus *st) {
    uint32_t n;
    const uint8_t *d = rd_bytes(&value, &n);
    size_t off = 0;
    Obj *o = NULL;
    if (n == 0 || d[0] >> 5 != 5 || !cbor_skip(d, n, &off, 0) || off != n) fail(st, 1, "not a CBOR document");
    else { o = obj_new(); put(&o->cbor, d, n); }
    free(value.data);
    return o;
}

RustBuffer uniffi_wallet_sdk_rs_fn_method_mdoc_id(void *p, RustCallStatus *st) {
    Obj *o = p;
    char id[65];
    sha256_hex(o->cbor.p, o->cbor.len, 32, id);
    obj_release(o);
    Buf b = {0}; put(&b, id, 64);
    return to_rb(b);
}

static int uuid_ok(const char *s, size_t n) {
    if (n != 36) return 0;
    for (size_t i = 0; i < n; i++)
        if ((i == 8 || i == 13 || i == 18 || i == 23) ? s[i] != '-' : !s[i] || !strchr("0123456789abcdefABCDEF", s[i])) return 0;
    return 1;
}

RustBuffer uniffi_wallet_sdk_rs_fn_func_initialise_session(void *doc, RustBuffer uuid, RustCallStatus *st) {
    Obj *d = doc, *e;
    RustBuffer r = empty_rb();
    if (!uuid_ok((const char *)uuid.data, uuid.len)) fail(st, 1, "invalid uuid");
    else {
        char qr[5 + 36 + 1 + 64 + 1], ble[33];
        e = obj_new();
        memcpy(e->uuid, uuid.data, 36);
        sha256_hex(d->cbor.p, d->cbor.len, 32, e->id);
        snprintf(qr, sizeof qr, "mdoc:%s:%s", e->uuid, e->id);
        sha256_hex(qr, strlen(qr), 16, ble);
        Buf b = {0};
        put_ptr(&b, e); put_str(&b, qr); put_str(&b, ble);
        r = to_rb(b);
    }
    obj_release(d); free(uuid.data);
    return r;
}

/* 1 if no item before i shares its first `level` fields (doc type, then namespace). */
static int first_of(Item *it, size_t i, int level) {
    for (size_t j = 0; j < i; j++)
        if (!strcmp(it[j].doc, it[i].doc) && (level < 2 || !strcmp(it[j].ns, it[i].ns))) return 0;
    return 1;
}
static size_t count_of(Item *it, size_t n, size_t i, int level) {
    size_t c = 0;
    for (size_t j = i; j < n; j++)
        if (!strcmp(it[j].doc, it[i].doc) && (level < 2 ? first_of(it, j, 2) : !strcmp(it[j].ns, it[i].ns))) c++;
    return c;
}

RustBuffer uniffi_wallet_sdk_rs_fn_func_handle_request(void *state, RustBuffer request, RustCallStatus *st) {
    Obj *e = state, *m = obj_new();
    uint32_t n;
    const char *d = (const char *)rd_bytes(&request, &n), *end = d + n;
    memcpy(m->uuid, e->uuid, sizeof m->uuid); memcpy(m->id, e->id, sizeof m->id);
    for (const char *line = d; line < end && !st->code; ) {
        const char *nl = memchr(line, '\n', end - line);
        size_t len = (nl ? nl : end) - line;
        char *copy = strndup(line, len), *f[5] = {0}, *save = NULL;
        int k = 0;
        for (char *t = strtok_r(copy, " ", &save); t && k < 5; t = strtok_r(NULL, " ", &save)) f[k++] = t;
        if (k == 4 && (!strcmp(f[3], "0") || !strcmp(f[3], "1"))) {
            m->items = realloc(m->items, (m->n + 1) * sizeof(Item));
            m->items[m->n++] = (Item){ strdup(f[0]), strdup(f[1]), strdup(f[2]), f[3][0] == '1' };
        } else if (k) fail(st, 1, "unreadable request");
        free(copy);
        line = nl ? nl + 1 : end;
    }
    if (!st->code && !m->n) fail(st, 1, "unreadable request: no items");
    RustBuffer r = empty_rb();
    if (!st->code) {
        Buf b = {0};
        size_t docs = 0;
        for (size_t i = 0; i < m->n; i++) docs += first_of(m->items, i, 1);
        put_ptr(&b, obj_clone(m)); put_i32(&b, docs);
        for (size_t i = 0; i < m->n; i++) {
            if (!first_of(m->items, i, 1)) continue;
            put_str(&b, m->items[i].doc); put_i32(&b, count_of(m->items, m->n, i, 1));
            for (size_t j = i; j < m->n; j++) {
                if (strcmp(m->items[j].doc, m->items[i].doc) || !first_of(m->items, j, 2)) continue;
                put_str(&b, m->items[j].ns); put_i32(&b, count_of(m->items, m->n, j, 2));
                for (size_t k = j; k < m->n; k++)
                    if (!strcmp(m->items[k].doc, m->items[j].doc) && !strcmp(m->items[k].ns, m->items[j].ns)) {
                        put_str(&b, m->items[k].el); put(&b, &(uint8_t){ m->items[k].retain }, 1);
                    }
            }
        }
        r = to_rb(b);
    }
    obj_release(m); obj_release(e); free(request.data);
    return r;
}

static int requested(Obj *m, const char *doc, const char *ns, const char *el) {
    for (size_t i = 0; i < m->n; i++)
        if (!strcmp(m->items[i].doc, doc) && !strcmp(m->items[i].ns, ns) && !strcmp(m->items[i].el, el)) return 1;
    return 0;
}

RustBuffer uniffi_wallet_sdk_rs_fn_func_submit_response(void *mgr, RustBuffer permitted, RustCallStatus *st) {
    Obj *m = mgr;
    Rd r = { permitted.data, permitted.len, 0, 0 };
    Buf resp = {0};
    put_line(&resp, m->uuid, m->id, NULL);
    for (uint32_t docs = rd_i32(&r); docs-- && !r.bad && !st->code; ) {
        char *doc = rd_str(&r);
        for (uint32_t nss = rd_i32(&r); nss-- && !r.bad && !st->code; ) {
            char *ns = rd_str(&r);
            for (uint32_t els = rd_i32(&r); els-- && !r.bad && !st->code; ) {
                char *el = rd_str(&r);
                if (!requested(m, doc, ns, el)) fail(st, 1, "item not requested");
                else put_line(&resp, doc, ns, el);
                free(el);
            }
            free(ns);
        }
        free(doc);
    }
    if (r.bad && !st->code) fail(st, 1, "unreadable permitted items");
    RustBuffer out = empty_rb();
    if (st->code) free(resp.p);
    else {
        free(m->resp.p); m->resp = resp; m->has_resp = 1;
        out = bytes_rb(resp.p, resp.len);
    }
    obj_release(m); free(permitted.data);
    return out;
}

RustBuffer uniffi_wallet_sdk_rs_fn_func_submit_signature(void *mgr, RustBuffer sig, RustCallStatus *st) {
    Obj *m = mgr;
    uint32_t n;
    const unsigned char *d = rd_bytes(&sig, &n), *q = d;
    ECDSA_SIG *s = NULL;
    RustBuffer out = empty_rb();
    if (!m->has_resp) fail(st, 1, "no response to sign");
    else if (!(s = d2i_ECDSA_SIG(NULL, &q, n)) || q != d + n) fail(st, 1, "not a DER ECDSA signature");
    else {
        Buf b = {0};
        char *h = malloc(2 * n + 1);
        hex(d, n, h); h[2 * n] = 0;
        put(&b, m->resp.p, m->resp.len); put(&b, "signature ", 10); put(&b, h, 2 * n); put(&b, "\n", 1);
        out = bytes_rb(b.p, b.len);
        free(b.p); free(h);
        free(m->resp.p); m->resp = (Buf){0}; m->has_resp = 0;
    }
    ECDSA_SIG_free(s); ERR_clear_error();
    obj_release(m); free(sig.data);
    return out;
}

RustBuffer uniffi_wallet_sdk_rs_fn_func_terminate_session(RustCallStatus *st) {
    static const uint8_t status20[] = { 0xa1, 0x66, 's', 't', 'a', 't', 'u', 's', 0x14 };
    return bytes_rb(status20, sizeof status20);
}

uint16_t uniffi_wallet_sdk_rs_checksum_func_handle_request(void) { return 59720; }
uint16_t uniffi_wallet_sdk_rs_checksum_func_initialise_session(void) { return 12691; }
uint16_t uniffi_wallet_sdk_rs_checksum_func_pkcs8_to_sec1(void) { return 59517; }
uint16_t uniffi_wallet_sdk_rs_checksum_func_sec1_to_pkcs8(void) { return 35691; }
uint16_t uniffi_wallet_sdk_rs_checksum_func_submit_response(void) { return 34256; }
uint16_t uniffi_wallet_sdk_rs_checksum_func_submit_signature(void) { return 46429; }
uint16_t uniffi_wallet_sdk_rs_checksum_func_terminate_session(void) { return 5668; }
uint16_t uniffi_wallet_sdk_rs_checksum_method_mdoc_id(void) { return 56580; }
uint16_t uniffi_wallet_sdk_rs_checksum_constructor_mdoc_from_cbor(void) { return 230; }
uint32_t ffi_wallet_sdk_rs_uniffi_contract_version(void) { return 25; }
